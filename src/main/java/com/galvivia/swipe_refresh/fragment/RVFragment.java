/*
 * Fragment base for a pull-to-refresh list: a SwipeRefreshLayout wraps one RecyclerView whose
 * RVSimpleAdapter shows cells supplied by the subclass. Pulling down calls onPullRefresh, and
 * scrolling records the last visible position. When the first row's top is scrolled out the
 * load-more footer is added, and onLoadMore is called once scrolling stops at the last item.
 * Subclasses feed results back through setData or addData and end the spinner with hideRefresh.
 */
package com.galvivia.swipe_refresh.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvivia.swipe_refresh.R;
import com.galvivia.swipe_refresh.base.Cell;
import com.galvivia.swipe_refresh.base.RVSimpleAdapter;

import java.util.List;

/**
 * 1.使用swipeRefreshLayout作为下拉刷新父控件
 * 2.SwipeRefreshLayout只有唯一子控件RecyclerView
 * 3.在RecyclerView的scrollListener#onScrolled中记录最后可见的位置
 * 4.在RecyclerView的scrollListener#onScrollStateChanged中进行判定，如果第一项顶部已被滑出，则显示加载更多控件；若同时停止滑动且最后一项可见，则调用加载更多逻辑
 */
public abstract class RVFragment<T> extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    private RVSimpleAdapter simpleAdapter;
    /**
     * 在需要展示空数据界面像String，Int这样的资源文件，需要子类在setEmptInfo()中赋值
     */
    public String emptyText = null;
    /**
     * Both empty-state fields are read once, when initAdapter builds the adapter; values set after
     * that have no effect.
     */
    public int emptyImageID = -1;
    /**
     * -1 until the first onScrolled call.
     */
    private int lastVisiblePos = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rv,null);
    }

    /**
     * 获取视图，并初始化配置文件，开始刷新
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.srl_layout);
        recyclerView = view.findViewById(R.id.rlv_recycler);
        // Must run before initAdapter, which passes emptyText and emptyImageID to the adapter.
        setEmptyInfo();
        recyclerView.setLayoutManager(initLayoutManger());
        recyclerView.setAdapter(initAdapter());

        refreshLayout.setOnRefreshListener(this);
        //recyclerView滚动监听
        recyclerView.addOnScrollListener(initScrollListener());

        setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);

        //开始刷新并回调
        refreshLayout.setRefreshing(true);
        // The spinner is already showing, so the subclass starts its first load here and ends it
        // with hideRefresh.
        onRecyclerViewInitialized();
    }

    public RecyclerView.LayoutManager initLayoutManger() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    private RecyclerView.Adapter initAdapter() {
        // Built once per fragment instance; a recreated view gets the same adapter and its cells.
        if (simpleAdapter == null) {
            simpleAdapter = new RVSimpleAdapter(emptyText, emptyImageID);
        }
        return simpleAdapter;
    }

    /**
     * 增加滑动监听，是否需要加载更多Item
     */
    private RecyclerView.OnScrollListener initScrollListener() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    lastVisiblePos = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    // Staggered grids report one last position per span; the largest is taken as
                    // the last visible row.
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                    ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(lastPositions);
                    lastVisiblePos = findMax(lastPositions);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstTop = 0;
                View childView = recyclerView.getChildAt(0);
                if (childView != null) firstTop = childView.getTop();

                // True when the first attached child starts above the top padding, meaning the
                // list has scrolled away from its top.
                boolean isTopHidden = firstTop < recyclerView.getPaddingTop();

                int itemCount = recyclerView.getLayoutManager().getItemCount();
                if (isTopHidden)
                    showLoadMore();

                // Load more only once scrolling stops with the last position visible, and only if
                // the list is not at its top; with 20 items reported, position 19 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePos == itemCount - 1)) {
                    if (isTopHidden) {
                        onLoadMore();
                    }
                }
            }
        };
        return scrollListener;
    }

    /**
     * 设置加载控件的颜色
     * @param colors
     */
    public void setColorSchemeColors(@ColorInt int... colors) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(colors);
        }
    }

    /**
     * 1.初始化弹出空数据警告界面的信息，子类中实现
     */
    protected abstract void setEmptyInfo();

    /**
     * 初始化RecyclerView完毕，此时已经开始刷新界面,app show
     */
    public abstract void onRecyclerViewInitialized();

    /**
     * 加载更多操作，在RecyclerView初始化完毕
     */
    public abstract void onLoadMore();

    private void showLoadMore() {
        if (simpleAdapter != null)
            simpleAdapter.showLoadMore();
    }

    /**
     * Needs refreshLayout, so only valid after onViewCreated.
     */
    public void hideRefresh() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    public void hideLoadMore() {
        if (simpleAdapter != null) {
            simpleAdapter.hideLoadMore();
        }
    }

    /**
     * 下拉刷新,SwipeRefreshLayout回调的具体内容
     */
    @Override
    public void onRefresh() {
        // Keeps the spinner on while the subclass reloads in onPullRefresh.
        setRefreshing(true);
        onPullRefresh();
    }

    public void setRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * 下拉刷新的具体代码块，由子类进行实现
     */
    public abstract void onPullRefresh();

    /**
     * 给适配器设置数据源
     * @param data
     */
    public void setData(List<Cell> data) {
        // An empty or null result shows the empty row instead of replacing the list.
        if (data != null && data.size() > 0) {
            simpleAdapter.setData(data);
        } else {
            simpleAdapter.showEmptyView();
        }
    }

    public void addData(List<Cell> data) {
        if(data==null||data.size()<=0) {
            Toast.makeText(getActivity(),"没有更多数据了~",Toast.LENGTH_LONG).show();
        }
        // Three outcomes follow. Nothing loaded and nothing new gives the empty view, and new
        // cells are appended, which also removes the footer. Otherwise the list scrolls back up by
        // the footer's height, e.g. 120 px gives smoothScrollBy(0, -120), so the footer goes out
        // of sight while staying in the adapter.
        if ((simpleAdapter.data == null || simpleAdapter.data.size() <= 0) && (data == null || data.size() <= 0)) {
            simpleAdapter.showEmptyView();
        } else if (data != null && data.size() > 0) {
            simpleAdapter.addAllCell(data);
        } else {
            recyclerView.smoothScrollBy(0, -simpleAdapter.getLoadMoreHeight());
        }
    }

    /**
     * 取各列最后可见位置中的最大值
     */
    private int findMax(int[] positions) {
        if (positions.length == 0) return 0;
        // Starting at 0 turns all-negative inputs into 0, such as spans reporting -1 for no
        // position; {7, 9, -1} gives 9.
        int max = 0;
        for (int i : positions) {
            if (i > max)
                max = i;
        }
        return max;
    }

    /**
     * 获取子类提供bean数据集合
     * @param data
     * @return
     */
    public abstract List<Cell> getCells(List<T> data);
}
