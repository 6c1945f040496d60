/*
 * RecyclerView adapter base that holds a list of items and can show a single empty-state view in
 * its place. When an empty view is set and the list has no items, the count becomes 1, the view
 * type becomes EMPTY_TYPE, and onCreateViewHolder wraps that view instead of asking the subclass.
 * Otherwise subclasses supply the holders, the types and the binding.
 */
package com.beldanor.wookong.util.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldanor.wookong.util.SystemAttribute;

import java.util.ArrayList;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {
    public ViewGroup parent;
    public ArrayList<T> list = new ArrayList<>();
    public Activity activity;
    LayoutInflater inflater;
    /**
     * getItemViewType returns the literal -1, so the two values must stay equal for the empty view
     * to be used.
     */
    private static final int EMPTY_TYPE = -1;
    private View emptyView;

    CommonAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE){
            return new CommonHolder(emptyView);
        }
        return setViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        if (!isEmpty()) {
            bindHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With an empty view set, an empty list still reports one row so that the empty view is
        // shown.
        if (isEmpty()) {
            return 1;
        }
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return -1;
        }
        return getItemType(position);
    }

    public void setData(ArrayList<T> list) {
        // A null argument keeps the current list but still refreshes. A non-null list is stored as
        // the same object, so later changes to it appear after the next notify.
        if (list!=null){
            this.list = list;
        }

        notifyDataSetChanged();
    }

    abstract void bindHolder(CommonHolder holder, int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    abstract int getItemType(int position);

    abstract CommonHolder setViewHolder(ViewGroup parent, int viewType);



    public void setEmptyView(int emptyResourceId){
        // parent must be set before this call, because the view is inflated against it and takes
        // its current height. The width comes from SystemAttribute.getScreenWith.
        View view = inflater.inflate(emptyResourceId, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(SystemAttribute.getScreenWith(activity),parent.getHeight()));
        emptyView = view;
    }

    public boolean isEmpty(){
        // Both conditions are needed: with no empty view, an empty list simply shows zero rows.
        return emptyView!=null && list.size() == 0;
    }
}
