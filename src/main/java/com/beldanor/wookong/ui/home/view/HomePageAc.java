/*
 * Home screen activity that hosts ProjectListFg and keeps the paging state (page, type, offset)
 * that HomePresenter reads back through the getters when it requests a list. Pull-to-refresh
 * resets that state, load-more sends it unchanged, and each reply or failure comes back through
 * setListData, which overwrites it. The header switches between a login prompt and the avatar, and
 * is redone on resume and on avatar update events. The activity starts the presenter's periodic
 * activity log and stops it, together with its EventBus registration, in onDestroy.
 */
package com.beldanor.wookong.ui.home.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.RoundImageView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.bean.event.UpdateUserInfoEvent;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.widget.SearchQuestionDialog;
import com.beldanor.wookong.ui.base.view.IRefreshView;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.home.presenter.HomePresenter;
import com.beldanor.wookong.ui.home.view.child.ProjectListFg;
import com.beldanor.wookong.util.download.DownloadUtil;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetContentView(R.layout.ac_home)
public class HomePageAc extends WKBaseAc implements IHomePageView, IRefreshView {
    @FindView
    private EnableButton btn_download;
    @FindView
    private FrameLayout fl_project_list, fl_avatar;
    @FindView
    private RelativeLayout ll_update;

    @FindView
    private TextView tv_search, tv_title_login;
    @FindView
    private RoundImageView iv_title_login;
    private HomePresenter homePresenter;
    /**
     * Paging state sent with each list request; it starts at page 1, type 1, offset 0 and is
     * overwritten by each reply.
     */
    private int page;
    private int type;
    private int offset;
    private ProjectListFg projectListFg = new ProjectListFg();

    public HomePageAc() {
        page = 1;
        type = 1;
        offset = 0;
    }

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_login, R.id.tv_title_login, R.id.btn_download, R.id.tv_search);
        homePresenter = new HomePresenter(this);
        setDebugBtnVisible(tv_search);
        setAvatar();
        // The fragment receives this activity as both of its callbacks before it is added to
        // fl_project_list.
        projectListFg.setRefreshHomePageView(this, this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_project_list, projectListFg).commit();
        // The guard keeps a repeated call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        homePresenter.setActiveLogAdd();
    }

    /**
     * An empty stored avatar shows the login text and hides the avatar frame; otherwise the frame
     * is shown and the image is set.
     */
    private void setAvatar() {
        if (TextUtils.isEmpty(WKDataBase.U.getUserAvatar())) {
            tv_title_login.setVisibility(View.VISIBLE);
            fl_avatar.setVisibility(View.GONE);
        } else {
            tv_title_login.setVisibility(View.GONE);
            fl_avatar.setVisibility(View.VISIBLE);
            setAvatar(iv_title_login);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homePresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_login:
                WKIntent.getInstance().go2PersonalAc(activity, iv_title_login);
                break;
            case R.id.tv_title_login:
                WKIntent.getInstance().go2LoginAc(activity, HomePageAc.class);
                break;
            case R.id.btn_download:
                new DownloadUtil(this).bindDownloadService();
                break;
            case R.id.tv_search:
                showAssignQuestionDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showAssignQuestionDialog() {
        SearchQuestionDialog assignQuestionDialog = new SearchQuestionDialog(activity);
        assignQuestionDialog.show();
    }

    @Override
    public void setListData(ProjectInfoList projectInfoList) {
        ArrayList<ProjectInfoList.ProjectInfo> projectList = new ArrayList<>();
        ArrayList<ProjectInfoList.ProjectInfo> myProject = new ArrayList<>();
        // A null reply resets type to -1 and offset to 0, and page ends as 0. Page also becomes 0
        // when the reply has no list, even if myList is present. While page stays 0, HomePresenter
        // passes list replies on as null.
        type = projectInfoList != null ? projectInfoList.getType() : -1;
        offset = projectInfoList != null ? projectInfoList.getOffset() : 0;
        int projectPage = 0;
        if (projectInfoList != null) {
            if (projectInfoList.getList() != null) {
                projectList = projectInfoList.getList();
                projectPage = projectInfoList.getPage();
            }
            if (projectInfoList.getMyList() != null) {
                myProject = projectInfoList.getMyList();
            }
        }
        // Both lists are always passed, as empty lists when the reply has none.
        projectListFg.setProjectData(myProject, projectList);
        page = projectPage;
        hintLoadingProgress();
    }

    @Override
    public String getPageNumber() {
        return String.valueOf(page);
    }

    @Override
    public String getOffset() {
        return String.valueOf(offset);
    }

    @Override
    public String getType() {
        return String.valueOf(type);
    }

    @Override
    public void onPullRefresh() {
        // Restores the initial paging values before requesting.
        page = 1;
        type = 1;
        offset = 0;
        homePresenter.getListData(getPageNumber(), getOffset(), getType());
    }

    @Override
    public void onLoadMore() {
        // Sends the page, type and offset from the last reply unchanged.
        homePresenter.getListData(getPageNumber(), getOffset(), getType());
    }

    @Override
    public void skipProjectDetailPage(ProjectInfoList.ProjectInfo item) {
        WKIntent.getInstance().go2ProjectDetailAc(activity, item.getProject_id(), item.getQuestNumber());
        WKStatistics.getInstance().questionClickStatistics(activity, item.getProject_id());
    }

    @Override
    public void skipAdvertisementPage() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UpdateUserInfoEvent updateUserInfoEvent) {
        // Only avatar updates redraw the header; other info types are ignored.
        if (updateUserInfoEvent.getInfoType().equals("avatar")) {
            setAvatar();
        }
    }

    @Override
    public void requestError(String requestTag, int requestCode) {
        super.requestError(requestTag, requestCode);
        // Only a project list request that fails with code 462 swaps the list for ll_update; any
        // other failure makes the list visible and hides ll_update.
        if (!(requestTag.equals(WKUrl.getInstance().TOURIST_PROJECT_LIST) || requestTag.equals(WKUrl.getInstance().PROJECT_LIST)) || requestCode != 462) {
            fl_project_list.setVisibility(View.VISIBLE);
            ll_update.setVisibility(View.GONE);
        } else {
            ll_update.setVisibility(View.VISIBLE);
            fl_project_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        WK.getInstance().exitApp();
    }
}
