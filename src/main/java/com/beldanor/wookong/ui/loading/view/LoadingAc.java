/*
 * The startup activity. Its layout and four views are injected through annotations. initViews
 * registers the three environment buttons, creates the presenter and starts the permission
 * request, which can lead to an automatic move to the home page. A button tap instead picks the
 * environment right away. Any activity result runs the permission request again.
 */
package com.beldanor.wookong.ui.loading.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.loading.presenter.ILoadingPresenter;
import com.beldanor.wookong.ui.loading.presenter.LoadingPresenterImp;
import com.beldanor.wookong.util.helper.WKIntent;

@SetContentView(R.layout.ac_start_page)
public class LoadingAc extends WKBaseAc implements ILoadingView {

    @FindView
    private Button btn_debug;
    @FindView
    private Button btn_beta;
    @FindView
    private Button btn_release;
    @FindView
    private LinearLayout ll_btn;

    private ILoadingPresenter presenter;

    @Override
    protected void initViews() {
        setViewsClick(btn_debug, btn_beta, btn_release);
        // activity is taken from WKBaseAc and is used by the permission manager.
        presenter = new LoadingPresenterImp(this, activity);
        presenter.applyPermission();
    }

    @Override
    public void showSwitchEnvironment(int isGone) {
        // Takes a View visibility constant. init passes View.GONE.
        ll_btn.setVisibility(isGone);
    }

    @Override
    public void skipToHomePage() {
        WKIntent.getInstance().go2HomePageAc(activity);
    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_debug:
            case R.id.btn_beta:
            case R.id.btn_release:
                // The environment name comes from the tapped button's tag, so each of the three
                // buttons needs a tag set, or toString fails on null.
                presenter.skipNextPage(v.getTag().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, so each return to this screen asks for the
        // permissions again.
        presenter.applyPermission();
    }
}
