/*
 * Recycler list fragment for award history. It turns records into AwardCell rows and passes its
 * refresh and load-more events to an IRefreshView set by the host, doing nothing while none is
 * set. setAwardData replaces or appends rows depending on the page.
 */
package com.beldanor.wookong.ui.personal.view.award.detail.child;

import com.galvivia.swipe_refresh.base.Cell;
import com.galvivia.swipe_refresh.fragment.RVFragment;
import com.beldanor.wookong.bean.AwardDetailList;
import com.beldanor.wookong.ui.base.view.IRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AwardListFg extends RVFragment<AwardDetailList.AwardDetail> {

    private IRefreshView iRefreshView;

    public void setRefreshView(IRefreshView iRefreshView) {
        this.iRefreshView = iRefreshView;
    }

    @Override
    public void onRecyclerViewInitialized() {
        if (iRefreshView != null) {
            iRefreshView.onPullRefresh();
        }
    }

    @Override
    public void onPullRefresh() {
        if (iRefreshView != null) {
            iRefreshView.onPullRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (iRefreshView != null) {
            iRefreshView.onLoadMore();
        }
    }

    @Override
    public List<Cell> getCells(List<AwardDetailList.AwardDetail> data) {
        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            cells.add(new AwardCell(data.get(i)));
        }
        return cells;
    }

    public void setAwardData(int page, ArrayList<AwardDetailList.AwardDetail> data) {
        // Page 1 or lower replaces all rows and ends the refresh state; later pages are appended
        // and end the load-more state.
        if (page <= 1) {
            hideRefresh();
            setData(getCells(data));
        } else {
            hideLoadMore();
            addData(getCells(data));
        }
    }

    @Override
    protected void setEmptyInfo() {

    }
}
