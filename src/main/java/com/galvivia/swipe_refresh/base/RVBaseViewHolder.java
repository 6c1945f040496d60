/*
 * View holder that looks up child views by id and caches them per holder.
 */
package com.galvivia.swipe_refresh.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public ImageView getImageView(@IdRes int viewId){
        return getView(viewId);
    }

    public TextView getTextView(@IdRes int viewId){
        return getView(viewId);
    }

    public Button getButton(@IdRes int viewId){
        return getView(viewId);
    }

    /**
     * The first call per id runs findViewById and stores the result, and later calls read the
     * cache. A null result is stored too, but the null check repeats the search next time. The
     * cast is unchecked, so a wrong V fails with ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")//便于编译器类型转换
    public <V extends View> V getView(@IdRes int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId,view);
        }
        return (V) view;
    }
}
