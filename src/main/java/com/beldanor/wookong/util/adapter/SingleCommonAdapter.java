/*
 * Adapter that inflates every item from one layout and passes each holder its item through
 * bindData.
 */
package com.beldanor.wookong.util.adapter;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class SingleCommonAdapter<T> extends CommonAdapter<T>{



    private int itemLayoutID ;


    public SingleCommonAdapter(Activity activity, int itemLayoutID) {
        super(activity);

        this.itemLayoutID = itemLayoutID;
    }


    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(inflater.inflate(itemLayoutID, parent,false));
    }


    @Override
    public void bindHolder(CommonHolder holder, int position) {
        bindData(holder, list.get(position));
    }

    protected abstract void bindData(CommonHolder holder, T bean);


    @Override
    public int getItemType(int position) {
        return position ;
    }


}
