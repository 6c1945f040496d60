/*
 * Shows the message list as a recycler fragment. Its refresh, load-more and first-ready events go
 * to the IRefreshView set through setRefreshMsgView, and the page data handed back is turned into
 * MsgCell rows. Callbacks must be set before these events fire, or the null checks drop the
 * events.
 */
package com.beldanor.wookong.ui.personal.view.msg.child;

import com.galvivia.swipe_refresh.base.Cell;
import com.galvivia.swipe_refresh.fragment.RVFragment;
import com.beldanor.wookong.ui.base.view.IRefreshView;
import com.beldanor.wookong.ui.personal.view.msg.ISystemMsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息中心列表
 */
public class MsgListFg extends RVFragment<String> {

    private IRefreshView   iRefreshView;//刷新接口
    private ISystemMsgView iSystemMsgView;

    public void setRefreshMsgView(IRefreshView iRefreshView, ISystemMsgView iSystemMsgView) {
        this.iRefreshView = iRefreshView;
        this.iSystemMsgView = iSystemMsgView;
    }

    @Override
    public void onRecyclerViewInitialized() {
        // The first load goes through the pull-refresh path, so it requests page 1.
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
    protected void setEmptyInfo() {

    }


    @Override
    public List<Cell> getCells(List<String> data) {

        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            int type = 3;//3是文字和链接，4是图片，5是文字
            // Types cycle by index within each call: indexes 0, 1, 2, 3 get 3, 4, 5, 3. An
            // appended page starts the cycle again at its own index 0.
            switch (i % 3) {
                case 0:
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 5;
                    break;
            }
            cells.add(new MsgCell(getActivity(), type, data.get(i), iSystemMsgView));
        }
        return cells;
    }

    /**
     * 按页设置消息列表数据，第一页替换，之后追加
     */
    public void setMessageListData(int page, List<String> arrayList) {

        // A page of 0 or below is handled like page 1.
        if (page > 1) {

            hideLoadMore();//加载更多结束，隐藏加载更多的footView
            addData(getCells(arrayList));
        } else {

            hideRefresh();//下拉刷新结束
            setData(getCells(arrayList));
        }


    }


}
