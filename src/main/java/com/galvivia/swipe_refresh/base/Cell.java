/*
 * List item that supplies its view type and creates and binds its own holder.
 */
package com.galvivia.swipe_refresh.base;

import android.view.ViewGroup;

public interface Cell {

    int getItemViewType();
    RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    void onBindViewHolder(RVBaseViewHolder holder, int position);


}
