/*
 * Base fragment for a pull-to-refresh list that subclasses fill with cells. onViewCreated finds
 * the SwipeRefreshLayout and RecyclerView and asks the subclass for its empty-state text and
 * image. It then builds the adapter, attaches the refresh and scroll listeners, and turns the
 * spinner on before calling onRecyclerViewInitialized for the first load. Pulling down calls
 * onPullRefresh, and settling at the last item calls onLoadMore. The subclass sends results back
 * through setData or addData and clears the indicators with hideRefresh and hideLoadMore.
 */
package com.beldanor.wookong.custom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.galvivia.swipe_refresh.base.Cell;
import com.galvivia.swipe_refresh.base.RVSimpleAdapter;
import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseFg;

import java.util.List;

/**
 * desc:封装RecyclerView的Fragment
 */
public abstract class RVFragment<T> extends WKBaseFg
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built once by initAdapter; setData and addData use it without a null check, so they must
     * only run after onViewCreated.
     */
    private RVSimpleAdapter simpleAdapter;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Read by initAdapter when the adapter is first built, so setEmptyInfo must fill this and
     * emptyText; values set later do not reach the adapter already holding them.
     */
    public int emptyImageID;
    public String emptyText;
    //当前完全显示的最后一个item
    private int lastVisiblePos = -1;

    @Override
    protected int getRootViewID() {
        // The layout must contain srl_layout and rlv_recycler, the ids onViewCreated looks up.
        return R.layout.fragment_rv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_recycler);

        // Runs before initAdapter so emptyText and emptyImageID are already set when the adapter
        // is constructed.
        setEmptyInfo();

        recyclerView.setLayoutManager(initLayoutManger());
        recyclerView.setAdapter(initAdapter());

        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(initScrollListener());
        //进度条的颜色
        setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);

        //首先要设置刷新状态 然后再请求数据
        refreshLayout.setRefreshing(true);
        // The spinner is switched on first so it is showing during the subclass's first load; the
        // subclass turns it off with hideRefresh.
        onRecyclerViewInitialized();
    }

    /**
     * Default is a vertical LinearLayoutManager; an override may return a
     * StaggeredGridLayoutManager, which the scroll listener also handles.
     */
    public RecyclerView.LayoutManager initLayoutManger() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        return layoutManager;
    }

    protected abstract void setEmptyInfo();

    /**
     * Reuses the existing adapter if the view is created again, so data already held survives.
     */
    private RecyclerView.Adapter initAdapter() {
        if (null == simpleAdapter) {
            simpleAdapter = new RVSimpleAdapter(emptyText, emptyImageID);
        }
        return simpleAdapter;
    }

    private RecyclerView.OnScrollListener initScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Managers that are neither linear nor staggered leave lastVisiblePos at its
                // previous value, which starts at -1.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
                    // With several spans, the largest last-visible position counts; spans ending
                    // at 7 and 9 give 9.
                    lastVisiblePos = findMax(lastVisibleItems);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //时刻监听是否需要显示"加载更多"
                View firstChild = recyclerView.getChildAt(0);
                int childTop = 0;
                if (null != firstChild) {
                    childTop = firstChild.getTop();
                }
                // True once the first child's top has moved above the top padding, that is, the
                // list is scrolled away from its start; with no child, childTop stays 0, so this
                // is true only when the top padding is above 0.
                boolean needToShowLoadMore = childTop < recyclerView.getPaddingTop();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                if (needToShowLoadMore) {
                    // Runs on every scroll-state change while the list is scrolled, not only at
                    // the end.
                    showLoadMore();
                }

                //当前是空闲状态&&最后一个项目可见&&需要显示"加载更多" ->更新数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos == totalItemCount - 1 && needToShowLoadMore) {
                    onLoadMore();
                }
            }
        };
    }

    private int findMax(int[] lastVisibleItems) {
        // Because max starts at 0, spans reporting -1 (no visible item) give 0, as does an empty
        // array.
        if (lastVisibleItems.length == 0) return 0;
        int max = 0;
        for (int i : lastVisibleItems) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * 设置刷新进度条的颜色,必须保证SwipeRefreshLayout已初始化
     *
     * @param colors int... colors
     */
    public void setColorSchemeColors(int... colors) {
        // Before onViewCreated the call is ignored, because refreshLayout is still null.
        if (null != refreshLayout) {
            refreshLayout.setColorSchemeColors(colors);
        }
    }

    /**
     * 显示加载更多
     */
    private void showLoadMore() {
        if (null != simpleAdapter) {
            simpleAdapter.showLoadMore();
        }
    }

    /**
     * 隐藏"加载数据中"的图标
     */
    public void hideRefresh() {
        // Requires onViewCreated to have run, since refreshLayout is used without a null check.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 隐藏“加载更多”的显示
     */
    public void hideLoadMore() {
        if (null != simpleAdapter) {
            simpleAdapter.hideLoadMore();
        }
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Keeps the spinner on while the subclass reloads; the subclass must call hideRefresh when
        // done.
        setRefreshing(true);
        onPullRefresh();
    }

    public abstract void onRecyclerViewInitialized();

    public abstract void onLoadMore();

    public abstract void onPullRefresh();

    /**
     * implement to set Cells data.
     *
     * @param data List<T>
     */
    public abstract List<Cell> getCells(List<T> data);

    /**
     * 设置数据
     *
     * @param data List<Cell>
     */
    public void setData(List<Cell> data) {
        // A null or empty list shows the adapter's empty view instead of replacing the data.
        if (null != data && data.size() > 0) {
            simpleAdapter.setData(data);
        } else {
            simpleAdapter.showEmptyView();
        }
    }

    /**
     * 当前数据已加载完毕时，必须调用此方法，否则界面会永远显示正在加载更多
     */
    public void addData(List<Cell> cells) {
        if (null == cells || cells.size() <= 0) {
            // The toast is shown for any empty batch, even when the branch below then shows the
            // empty view.
            Toast.makeText(getActivity(), "没有更多数据了~", Toast.LENGTH_LONG).show();
        }
        // No cells held and none arriving means the list is truly empty, so the empty view is
        // shown.
        if ((null == simpleAdapter.data || simpleAdapter.data.size() <= 0)
                && (null == cells || cells.size() <= 0)) {
            simpleAdapter.showEmptyView();
        } else {
            if (null != cells && cells.size() > 0) {
                simpleAdapter.addAllCell(cells);
            } else {
                // Scrolls up by the footer's height so the load-more row slides out of view when a
                // page brings nothing new.
                recyclerView.smoothScrollBy(0, -simpleAdapter.getLoadMoreHeight());
            }
        }
    }

    /**
     * Safe to call before onViewCreated; it does nothing then.
     */
    public void setRefreshing(boolean refreshing) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(refreshing);
        }
    }
}
