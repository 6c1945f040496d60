/*
 * Shows the award history as a paged list, with a title dropdown for picking an award type. The
 * list fragment forwards pull-to-refresh and load-more to this activity. The activity keeps the
 * page number, asks the presenter for that page and hands the result back to the fragment. The
 * page counter moves before each request and is rolled back when a later page comes back empty or
 * fails.
 */
package com.beldanor.wookong.ui.personal.view.award.detail;

import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.StatusBarTitleLayout;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.AwardDetailList;
import com.beldanor.wookong.ui.base.view.IRefreshView;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.AwardPresenter;
import com.beldanor.wookong.ui.personal.view.award.detail.child.AwardListFg;

import java.util.ArrayList;

@SetContentView(R.layout.ac_award_detail)
public class AwardDetailAc extends WKBaseAc implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, IRefreshView, IAwardDetailView {

    @FindView
    private CheckBox cb_title_right; //选择奖励内容类型

    private PopupWindow popupWindow;

    @FindView
    private StatusBarTitleLayout sb_title_bg; //标题栏背景

    private View view;

    private AwardListFg awardListFg = new AwardListFg();

    private AwardPresenter presenter;

    /**
     * Page last requested; at 1 the fragment replaces its rows, and higher values append.
     */
    private int page = 1; // 第一页

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left);
        cb_title_right.setOnCheckedChangeListener(this);
        presenter = new AwardPresenter(this);
        // 设置下拉刷新
        awardListFg.setRefreshView(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_layout, awardListFg).commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showPopupWindow();
        } else {
            dismissPopupWindow();
        }
    }

    private void showPopupWindow() {
        // The popup content and window are built once and reused on later opens.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.pw_award_type, null);

            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_type);

            // 周围空白处
            view.findViewById(R.id.rl_award).setOnClickListener(this);
            radioGroup.setOnCheckedChangeListener(this);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
            // A size of -1 is match-parent, so the popup fills the area below the title bar and a
            // tap on its blank surround closes it.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
        }

        popupWindow.showAsDropDown(sb_title_bg);
    }

    // 关闭 PopupWindow
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Unchecking fires onCheckedChanged with false, which calls this method again; the
        // isShowing and isChecked guards end that second pass.
        if (cb_title_right.isChecked()) {
            cb_title_right.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Copies the chosen type's label onto the title checkbox and closes the popup; the list is
        // not reloaded here.
        RadioButton btn = (RadioButton) radioGroup.findViewById(i);
        String checkedText = btn.getText().toString();
        cb_title_right.setText(checkedText);
        dismissPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_award: // 点击外边取消
                dismissPopupWindow();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void setAwardDetailData(AwardDetailList data) {
        ArrayList<AwardDetailList.AwardDetail> listData = new ArrayList<>();
        // A null result is treated as an empty page.
        if (data != null) {
            listData = data.getList();
        }
        int size = listData.size();
        awardListFg.setAwardData(page, listData);

        // An empty later page undoes the increment from onLoadMore: if page 3 comes back empty,
        // page returns to 2 and the next load-more asks for 3 again.
        if (size == 0 && page > 1) {
            page--;
        }

    }

    @Override
    public void onPullRefresh() {
        page = 1;
        presenter.getAwardDetail(String.valueOf(page));
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; setAwardDetailData rolls it back when the page comes
        // back empty, and requestError when the request fails.
        page++;
        presenter.getAwardDetail(String.valueOf(page));
    }

    @Override
    public void requestError(String msg, int code) {
        super.requestError(msg, code);
        // Page 1 is never rolled back, so a failed refresh leaves the counter at 1.
        if (page > 1) {
            page--;
        }
    }
}
