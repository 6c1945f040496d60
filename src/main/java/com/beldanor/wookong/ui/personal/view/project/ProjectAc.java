/*
 * Shows the user's projects as two pages of a ViewPager, unfinished and complete, switched by a
 * two-button RadioGroup that has a sliding underline. Checking a radio button selects the matching
 * page. Selecting a page, by swipe or by button, moves the underline and checks the button at the
 * same index. For this to work, the buttons' order in the group must match the fragment order. The
 * underline offset uses the group width, which is read once the window gains focus.
 */
package com.beldanor.wookong.ui.personal.view.project;

import android.animation.ObjectAnimator;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.view.project.child.MyProjectListFg;
import com.beldanor.wookong.util.helper.WKEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的项目页面
 */

@SetContentView(R.layout.ac_project)
public class ProjectAc extends WKBaseAc implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @FindView
    private ImageView iv_title_left;
    @FindView
    private TextView tv_title_right;
    @FindView
    private RelativeLayout ll_update;
    @FindView
    private RadioGroup rg_project;
    @FindView
    private TextView line;
    @FindView
    private FrameLayout layout_project;
    @FindView
    private ViewPager vp_project;

    private boolean isVersionTooLow = false;
    /**
     * Page indexes. FRAGMENT_ONE holds the unfinished list and FRAGMENT_TWO the complete list,
     * matching the order in which initViewPager adds them.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    /**
     * Holds both list fragments. The same list is handed to the pager adapter, so its order sets
     * the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int rgProjectWidth;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no size until they are laid out, so the width is read here. Before the first
        // focus it stays 0, and moveLine would then slide the line to 0 on any page.
        rgProjectWidth = rg_project.getWidth();
    }

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_title_right);
        rg_project.setOnCheckedChangeListener(this);
        vp_project.addOnPageChangeListener(this);
        initViewPager();
    }

    //添加Fragment
    private void initViewPager() {
        fragments.add(MyProjectListFg.newInstance(WKEnum.ProjectType.unfinished));
        fragments.add(MyProjectListFg.newInstance(WKEnum.ProjectType.complete));
        ViewPagerSwitchTabAdapter vpAdapter = new ViewPagerSwitchTabAdapter(getSupportFragmentManager(), fragments);
        vp_project.setAdapter(vpAdapter);
    }

    private void moveLine(int rgProjectWidth, int position) {
        // Each tab takes half the group width, computed in int arithmetic. With a width of 721,
        // page 1 gives 721 / 2 * 1 = 360 pixels and page 0 gives 0.
        float toX = rgProjectWidth / 2 * position;
        // Starts from the line's current offset, so a quick second switch continues from where the
        // first animation had reached.
        ObjectAnimator.ofFloat(line, "translationX", line.getTranslationX(), toX).setDuration(300).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id other than rb_unfinished maps to the second page.
        vp_project.setCurrentItem(checkedId == R.id.rb_unfinished ? FRAGMENT_ONE : FRAGMENT_TWO);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int currentIndex, float arg1, int arg2) {
    }

    /**
     * Runs for both swipes and radio clicks. Checking the child at the same index keeps the
     * buttons in step after a swipe, and it relies on the group's children being the RadioButtons
     * in page order.
     */
    @Override
    public void onPageSelected(int position) {
        moveLine(rgProjectWidth, position);
        ((RadioButton) rg_project.getChildAt(position)).setChecked(true);
    }

    /**
     * Serves the prebuilt fragments by index instead of creating new ones in getItem. The count
     * follows the shared list, and both fragments are added before setAdapter.
     */
    private class ViewPagerSwitchTabAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        ViewPagerSwitchTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
