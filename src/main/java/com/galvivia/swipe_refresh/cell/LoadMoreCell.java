/*
 * Footer cell shown while more items load; it inflates a fixed layout and keeps the inflated view
 * so its height can be read.
 */
package com.galvivia.swipe_refresh.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvivia.swipe_refresh.R;
import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;

public class LoadMoreCell extends RVBaseCell {

    private View loadMoreView;

    public LoadMoreCell(Object data) {
        super(data);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on each inflation, so the reported height belongs to the most recently
        // created footer view.
        loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
        return new RVBaseViewHolder(loadMoreView);
    }

    public int getLoadMoreViewHeight() {
        // 0 while the row has never been laid out: there is nothing to scroll back.
        return loadMoreView == null ? 0 : loadMoreView.getHeight();
    }
    /**
     * Fixed type that lets RVBaseAdapter.onCreateViewHolder route footer creation to this cell.
     */
    public static final int LOAD_MORE_TYPE = -2;

    @Override
    public int getItemViewType() {
        return LOAD_MORE_TYPE;
    }

    /**
     * Nothing to bind: the footer has no data.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

    }
}
