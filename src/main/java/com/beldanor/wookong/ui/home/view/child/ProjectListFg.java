/*
 * A refreshable fragment that turns project lists into cells and passes pull-to-refresh and
 * load-more requests on to iRefreshView. isPull records which kind of request was made last, so
 * setProjectData either replaces the list with a titled two-section layout or appends one more
 * page. setRefreshHomePageView must be called before the recycler view is initialised, or the
 * first load never starts and tapped cells go nowhere.
 */
package com.beldanor.wookong.ui.home.view.child;

import com.galvivia.swipe_refresh.base.Cell;
import com.galvivia.swipe_refresh.fragment.RVFragment;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ProjectInfoList.ProjectInfo;
import com.beldanor.wookong.ui.base.view.IRefreshView;
import com.beldanor.wookong.ui.home.view.IHomePageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFg extends RVFragment<ProjectInfo> {
    private IRefreshView iRefreshView;
    private IHomePageView pageView;
    /**
     * Starts true so the first response after the initial load replaces the list instead of
     * appending to it.
     */
    private boolean isPull = true;

    public void setRefreshHomePageView(IRefreshView iRefreshView, IHomePageView pageView) {
        this.iRefreshView = iRefreshView;
        this.pageView = pageView;
    }

    @Override
    public void setEmptyInfo() {
        emptyText = getString(R.string.empty_project);
        emptyImageID = R.mipmap.img_list_empty_dark;
    }

    @Override
    public void onRecyclerViewInitialized() {
        // Starts the first load in the same way as a manual pull.
        if (iRefreshView != null) {
            iRefreshView.onPullRefresh();
        }
    }

    @Override
    public void onPullRefresh() {
        if (iRefreshView != null) {
            iRefreshView.onPullRefresh();
            // The flag changes only when a request was actually forwarded.
            isPull = true;
        }
    }

    @Override
    public void onLoadMore() {
        if (iRefreshView != null) {
            iRefreshView.onLoadMore();
            isPull = false;
        }
    }

    @Override
    public List<Cell> getCells(List<ProjectInfo> list) {
        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            cells.add(new ProjectCell(getActivity(), list.get(i), pageView));
        }
        return cells;
    }

    /**
     * With 2 surplus projects and 3 others this gives 7 cells: a "my project" title, 2 projects, a
     * "more project" title and 3 projects. If the surplus list is null or empty, only the 3
     * project cells are built. projectData must not be null.
     */
    public List<Cell> getCells(List<ProjectInfo> projectSurplusLis, List<ProjectInfo> projectData) {
        List<Cell> cells = new ArrayList<>();
        if (projectSurplusLis != null && projectSurplusLis.size() > 0) {
            cells.add(new TitleCell(getString(R.string.my_project)));
            addProjectCell(cells, projectSurplusLis);
            cells.add(new TitleCell(getString(R.string.more_project)));
        }
        addProjectCell(cells, projectData);
        return cells;
    }

    private void addProjectCell(List<Cell> cells, List<ProjectInfo> list){
        for (int i = 0; i < list.size(); i++) {
            cells.add(new ProjectCell(getActivity(), list.get(i), pageView));
        }
    }

    /**
     * Must follow the request that produced the data. After a load-more, only projectData is
     * appended and the surplus list is ignored.
     */
    public void setProjectData(List<ProjectInfo> projectSurplusLis, List<ProjectInfo> projectData) {
        if (isPull) {
            hideRefresh();
            setData(getCells(projectSurplusLis, projectData));
        } else {
            hideLoadMore();
            addData(getCells(projectData));
        }
    }
}
