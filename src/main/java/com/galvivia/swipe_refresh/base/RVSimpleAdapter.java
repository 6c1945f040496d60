/*
 * Adapter that adds two special rows to the plain cell list: an empty-state cell and a load-more
 * cell. Every add goes through checkNotContainSpecialCell first, so neither special row sits
 * before real cells, and a load-more row added last stays at the end.
 */
package com.galvivia.swipe_refresh.base;

import com.galvivia.swipe_refresh.cell.EmptyCell;
import com.galvivia.swipe_refresh.cell.LoadMoreCell;

import java.util.List;

/**
 * 和业务相关的信息尽量不出现！
 */
public class RVSimpleAdapter extends RVBaseAdapter {

    private boolean isShowLoadMore = false;

    private EmptyCell emptyCell;
    private LoadMoreCell moreCell;

    public RVSimpleAdapter(String text, int imageId) {
        emptyCell = new EmptyCell(text, imageId);
        moreCell = new LoadMoreCell(null);
    }

    public void showLoadMore() {
        // Returns early when the footer is already shown; otherwise the empty row is dropped and
        // the load-more row appended.
        if (data.contains(moreCell)) return;
        checkNotContainSpecialCell();
        addCell(moreCell);
        isShowLoadMore = true;
    }

    public void hideLoadMore() {
        if (data.contains(moreCell))
            removeCell(moreCell);
        isShowLoadMore = false;//取消加载更多
    }

    @Override
    public void addAllCell(List data) {
        checkNotContainSpecialCell();
        super.addAllCell(data);
    }

    @Override
    public void addCell(RVBaseCell cell) {
        checkNotContainSpecialCell();
        super.addCell(cell);
    }

    /**
     * 如果没有数据就展示空白界面
     */
    public void showEmptyView() {
        // Existing cells are kept; the empty row is moved to the end and any load-more row is
        // removed, via addCell.
        if (data.contains(emptyCell))
            removeCell(emptyCell);
        addCell(emptyCell);
    }

    /**
     * 获取加载更多ItemView的高度
     */
    public int getLoadMoreHeight() {
        // Reads the height of the last inflated load-more view, 0 before that row has been created.
        return moreCell.getLoadMoreViewHeight();
    }

    /**
     * 插入新数据或者加载更多时，检查数据源中是否包含特殊的Cell,如果包含，则删除
     */
    private void checkNotContainSpecialCell() {
        if (data.contains(emptyCell)) {
            removeCell(emptyCell);
        }
        if (data.contains(moreCell)) {
            removeCell(moreCell);
        }
    }
}
