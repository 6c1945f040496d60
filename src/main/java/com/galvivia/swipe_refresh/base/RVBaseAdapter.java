/*
 * RecyclerView adapter that delegates view type, holder creation and binding to the cells in its
 * list, and sends the matching change notification for each edit.
 */
package com.galvivia.swipe_refresh.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RVBaseAdapter<C extends RVBaseCell> extends RecyclerView.Adapter<RVBaseViewHolder> {

    public List<C> data = new ArrayList<>();

    /**
     * A null list keeps the current cells but still refreshes the whole view.
     */
    public void setData(List<C> data) {
        if (data != null) {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    public void addCell(C cell) {
        data.add(cell);
        notifyItemInserted(data.indexOf(cell));
    }

    /**
     * The cell must be present; its first matching index is both removed and notified.
     */
    public void removeCell(C cell) {
        int i = data.indexOf(cell);
        data.remove(i);
        notifyItemRemoved(i);
    }

    public void addAllCell(List<C> data) {
        if (data == null || data.size() == 0) return;
        this.data.addAll(data);
        // Start is the old size: with 10 cells plus 3 new, the range is 3 items from index 10.
        notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first cell with the requested type builds the holder, so cells sharing a type must
        // build compatible holders; no match returns null.
        for (int i = 0; i < getItemCount(); i++) {
            if (viewType == data.get(i).getItemViewType()) {
                return data.get(i).onCreateViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        data.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemViewType();

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
