/*
 * Combines a row of text-only radio tabs, a sliding underline and a ViewPager into one inflated
 * layout, and keeps the checked tab and the current page in step. The constructor inflates the
 * layout first and then applies styled attributes to the inflated children. Callers then call
 * initAdapter with a fragment manager, a fragment list and tab titles. That call installs the
 * adapter, registers this view as page and check listener, sizes the underline to one tab's share
 * of the screen width and builds the buttons. Paging moves the underline and checks the matching
 * button, and checking a button moves the pager to that index.
 */
package com.beldanor.wookong.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beldanor.wookong.framework.R;
import com.beldanor.wookong.tools.SystemAttributeTools;

import java.util.ArrayList;

public class ViewPagerSwitchTabView extends LinearLayout implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Defaults go through getDimensionPixelSize as raw pixel counts, so 40 yields a 40 px tab bar,
     * not 40 dp.
     */
    private static final int TAB_HEIGHT = 40;
    /**
     * A zero default leaves the underline with no height unless the tab_line_height attribute sets
     * one.
     */
    private static final int TAB_LINE_HEIGHT = 0;
    private static final int TAB_VIEWPAGER_SPACE = 2;
    private static final int TAB_BG_COLOR = Color.WHITE;
    private static final int TAB_LINE_COLOR = Color.BLUE;
    private static final int TAB_TEXT_SIZE = 16;
    private static final int TAB_TEXT_BACKGROUND_COLOR = Color.WHITE;
    private RadioGroup rgTab;
    private View     vLine;
    private ViewPager      viewPager;
    /**
     * Set by initAdapter; until then it is null, and translationAnimation does nothing.
     */
    private ArrayList<Fragment> fragments;
    private LinearLayout llTab;

    private ColorStateList tabTextColor;
    private int tabTextSize;
    private int tabTextBgColor;

    public ViewPagerSwitchTabView(Context context) {
        this(context, null);
    }

    public ViewPagerSwitchTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerSwitchTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before the attribute reads, because every setter below edits a child view that
        // only exists after inflation.
        initView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerSwitchTabView);
        setTabHeight(ta.getDimensionPixelSize(R.styleable.ViewPagerSwitchTabView_tab_height, TAB_HEIGHT));
        setTabLineHeight(ta.getDimensionPixelSize(R.styleable.ViewPagerSwitchTabView_tab_line_height, TAB_LINE_HEIGHT));
        setTabViewpagerSpace(ta.getDimensionPixelSize(R.styleable.ViewPagerSwitchTabView_tab_viewpager_space, TAB_VIEWPAGER_SPACE));
        setTabBgColor(ta.getColor(R.styleable.ViewPagerSwitchTabView_tab_bg_color, TAB_BG_COLOR));
        setTabLineColor(ta.getColor(R.styleable.ViewPagerSwitchTabView_tab_line_color, TAB_LINE_COLOR));
        // May be null when the attribute is absent; the buttons then keep their default text
        // color.
        tabTextColor = ta.getColorStateList(R.styleable.ViewPagerSwitchTabView_tab_text_color);
        // Read as a plain integer and applied later in sp units by addTabView.
        tabTextSize = ta.getInteger(R.styleable.ViewPagerSwitchTabView_tab_text_size, TAB_TEXT_SIZE);
        tabTextBgColor = ta.getColor(R.styleable.ViewPagerSwitchTabView_tab_text_background_color, TAB_TEXT_BACKGROUND_COLOR);
    }

    private void setTabHeight(int tab_height) {
        ViewGroup.LayoutParams layoutParams = rgTab.getLayoutParams();
        layoutParams.height = tab_height;
        rgTab.setLayoutParams(layoutParams);
    }

    private void setTabLineHeight(int tab_line_height) {
        ViewGroup.LayoutParams layoutParams = vLine.getLayoutParams();
        layoutParams.height = tab_line_height;
        vLine.setLayoutParams(layoutParams);
    }

    /**
     * 设置tab栏与ViewPager之间的间距
     * @param tabViewpagerSpace
     */
    private void setTabViewpagerSpace(int tabViewpagerSpace) {
        // Replaces the pager's layout params outright, filling the parent with only a top margin,
        // for example 2 px by default.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, tabViewpagerSpace, 0, 0);
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * 设置tab固定栏的背景色
     * @param TabBgColor
     */
    private void setTabBgColor(int TabBgColor) {
        llTab.setBackgroundColor(TabBgColor);
    }

    /**
     * 设置tab下划线的颜色
     * @param tabLineColor
     */
    private void setTabLineColor(int tabLineColor) {
        vLine.setBackgroundColor(tabLineColor);
    }

    /**
     * 初始化view
     * @param context
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.v_switch_tab, null);
        addView(view);
        llTab = (LinearLayout) view.findViewById(R.id.ll_tab);
        rgTab = (RadioGroup) view.findViewById(R.id.rg_tab);
        vLine = view.findViewById(R.id.v_tab_line);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
    }

    /**
     * 设置ViewPager的adapter
     * @param fm
     * @param fragments
     */
    public void initAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] tabs) {
        // With either argument null nothing is wired up: no adapter, no listeners and no tabs.
        if (fm == null || fragments == null) {
            return;
        }

        this.fragments = fragments;
        ViewPagerSwitchTabAdapter viewPagerSwitchTabAdapter = new ViewPagerSwitchTabAdapter(fm, fragments);
        viewPager.setAdapter(viewPagerSwitchTabAdapter);
        viewPager.addOnPageChangeListener(this);
        rgTab.setOnCheckedChangeListener(this);
        // Must follow the fragments assignment, since the underline width is derived from the list
        // size.
        setLineWidth();
        // Runs after the check listener is set, so checking the first button here also goes
        // through onCheckedChanged and selects page 0.
        addTabView(tabs);
    }

    /**
     * 动态添加tab
     * @param tab
     */
    private void addTabView(String[] tab) {
        if (tab == null) {
            return;
        }

        // Clears earlier buttons, so a repeated call rebuilds the row instead of appending to it.
        rgTab.removeAllViews();
        // At least one title is expected, since the first child is checked after the loop; each
        // title becomes one button in array order, and its index is the page it selects.
        for (String tabName : tab) {
            RadioButton radioButton = new RadioButton(getContext());
            rgTab.addView(radioButton);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weights split the row evenly, which matches the underline width when titles
            // and fragments are equal in number.
            layoutParams.weight = 1.0f;
            radioButton.setLayoutParams(layoutParams);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabName);
            if (tabTextColor != null) {
                radioButton.setTextColor(tabTextColor);
            }
            radioButton.setChecked(false);
            // Removing the button drawable leaves only the text, so the buttons read as tabs.
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            radioButton.setBackgroundColor(tabTextBgColor);
        }
        ((RadioButton) rgTab.getChildAt(0)).setChecked(true);
    }

    /**
     * viewpager滑动所触发的动画
     * @param selectedPosition
     */
    public void translationAnimation(int selectedPosition) {
        if (fragments == null) {
            return;
        }

        int tabNum = fragments.size();
        // The target offset is the tab slot times one tab's share of the screen: a 1080-pixel
        // screen with 3 fragments at position 2 gives 1080 / 3 * 2 = 720.
        float existTranslationX = SystemAttributeTools.getScreenWith(getContext()) / tabNum * selectedPosition;

        // Animates over 300 ms from wherever the line currently sits, not from the previous slot.
        ObjectAnimator.ofFloat(vLine, "translationX", vLine.getTranslationX(), existTranslationX)
                .setDuration(300).start();
    }

    /**
     * 设置切换线的宽度
     */
    private void setLineWidth() {
        int tabNum = fragments.size();
        ViewGroup.LayoutParams lineLp = vLine.getLayoutParams();
        // Falls back to dividing by 1 for an empty list, so the line then spans the full screen;
        // with 4 fragments on a 1080-pixel screen it is 270 wide.
        lineLp.width = SystemAttributeTools.getScreenWith(getContext()) / (tabNum > 0 ? tabNum : 1);
        vLine.setLayoutParams(lineLp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The line follows the drag continuously at width times page position plus fraction, so a
        // 270-wide line at position 1 with offset 0.5 sits at 405.
        float translationNum = (float) (vLine.getWidth() * positionOffset + vLine.getWidth() * position);
        // Checking the button at the page position changes the group only when it differs from the
        // current check, and the group listener then sets the pager to that same index.
        vLine.setTranslationX(translationNum);
        ((RadioButton) rgTab.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked RadioButton to its position in the group, which matches the page index.
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));

    }

    private class ViewPagerSwitchTabAdapter extends FragmentPagerAdapter {
        /**
         * The constructor overwrites this initial list with the caller's own list, so later
         * changes to that list show up in getCount and getItem.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();

        ViewPagerSwitchTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
