/*
 * Shows one paged list of the user's participation records, filtered by the project type passed to
 * newInstance. The fragment asks ProjectPresenter for page 1 when the RecyclerView is ready or
 * pulled, and for the next page on load-more. Results come back through setProjectData, which
 * wraps each record in a ParticipationCell. The page field is the only paging state: it decides
 * whether results replace or extend the list, and requestError rolls it back. Each cell gets this
 * fragment as its listener, so row taps end in skipProjectDetailPage.
 */
package com.beldanor.wookong.ui.personal.view.project.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvivia.swipe_refresh.base.Cell;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ParticipationList;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.custom.fragment.RVFragment;
import com.beldanor.wookong.ui.personal.presenter.ProjectPresenter;
import com.beldanor.wookong.ui.personal.view.project.IProjectView;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的项目列表fragment
 */

public class MyProjectListFg extends RVFragment<ParticipationList.ParticipationInfo> implements IProjectView {
    private ProjectPresenter projectPresenter;
    private WKEnum.ProjectType projectType = WKEnum.ProjectType.unfinished;
    /**
     * The 1-based page number last requested. A value above 1 means the latest response belongs to
     * a load-more.
     */
    private int page = 1;

    /**
     * The type travels in the arguments Bundle, so it is still there when the system recreates the
     * fragment. Bundle.putSerializable accepts it because Java enums are Serializable.
     */
    public static MyProjectListFg newInstance(WKEnum.ProjectType projectType) {
        MyProjectListFg myProjectListFg = new MyProjectListFg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_project_type", projectType);
        myProjectListFg.setArguments(bundle);
        return myProjectListFg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter and the type are both set here, before the base view is built, because
        // onPullRefresh reads both. Without arguments, the type stays unfinished.
        projectPresenter = new ProjectPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            projectType = (WKEnum.ProjectType) arguments.getSerializable("bundle_project_type");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setEmptyInfo() {
        // Fills the base class fields used by the empty-list placeholder.
        emptyText = getString(R.string.empty_my_project);
        emptyImageID = R.mipmap.img_list_empty_light;
    }

    @Override
    public void onRecyclerViewInitialized() {
        onPullRefresh();
    }

    @Override
    public void onPullRefresh() {
        // Resetting to 1 makes setProjectData replace the list instead of appending to it.
        page = 1;
        projectPresenter.getProjectData(projectType, String.valueOf(page));
    }

    @Override
    public void onLoadMore() {
        // The counter goes up before the request is sent; requestError steps it back if the
        // request fails.
        page++;
        projectPresenter.getProjectData(projectType, String.valueOf(page));
    }

    @Override
    public List<Cell> getCells(List<ParticipationList.ParticipationInfo> list) {
        List<Cell> cellList = new ArrayList<>();
        // Builds one cell per record, in the order received, so an empty list yields no cells.
        for (int i = 0; i < list.size(); i++) {
            cellList.add(new ParticipationCell(getActivity(), this, list.get(i)));
        }
        return cellList;
    }

    @Override
    public void setProjectData(ParticipationList participationList) {
        ArrayList<ParticipationList.ParticipationInfo> list = participationList.getList();
        // Example: after two load-mores page is 3, so the result goes through addData. After a
        // pull refresh page is 1, and setData replaces everything.
        if (page <= 1) {
            hideRefresh();
            setData(getCells(list));
        } else {
            hideLoadMore();
            addData(getCells(list));
        }
    }

    //调至我的项目详情页面
    @Override
    public void skipProjectDetailPage(String projectId, String questNumber) {
        // Opens the detail screen, then records the visit in statistics with the same project id.
        WKIntent.getInstance().go2ProjectDetailAc(activity, projectId, questNumber);
        WKStatistics.getInstance().myProjectStatistics(activity, projectId);
    }

    @Override
    public void requestError(String url, int err_code) {
        super.requestError(url, err_code);
        // The request error was already handled by the super call; this branch steps back the
        // page counter of a failed load-more so the same page is asked for again.
        if (url.equals(WKUrl.getInstance().PARTICIPATE_RECORD_LIST)) {
            // The floor of 1 means a failed first page leaves page at 1.
            if (page > 1) {
                page--;
            }
        }
    }
}
