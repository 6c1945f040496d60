/*
 * Adapter for several item layouts, where each layout id in the constructor array gets its array
 * index as its view type. Subclasses pick a layout per item through bindLayout. getItemType maps
 * that layout to its index, and setViewHolder maps the index back to the layout to inflate.
 */
package com.beldanor.wookong.util.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class MultipleLayoutCommonAdapter<T> extends CommonAdapter<T> {
    public int[] itemLayoutIDs ;
    private SparseArray<Integer> viewLayoutIDs = new SparseArray<>();

    public MultipleLayoutCommonAdapter(Activity activity, int[] ItemLayoutIDs,ViewGroup parent) {
        super(activity);

        this.itemLayoutIDs = ItemLayoutIDs;
        this.parent = parent;
        // Index i becomes view type i. With {A, B}, an item whose bindLayout returns B gets type 1
        // and is inflated from B.
        for (int i = 0; i <itemLayoutIDs.length ; i++) {
            viewLayoutIDs.put(i,itemLayoutIDs[i]);
        }


    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {

        return new CommonHolder(inflater.inflate(getLayoutId(viewType), parent,false));
    }

    /**
     *
     * @param holder 视图holder
     * @param position 索引位置
     */
    @Override
    public void bindHolder(CommonHolder holder, int position) {
        // bindData receives the layout resource id, not the view-type index. bindLayout is called
        // again here and must return what it returned in getItemType.
        bindData(activity,holder, bindLayout(list.get(position),position), list.get(position),position);
    }

    protected abstract void bindData(Activity activity, CommonHolder holder, int viewType, T bean, int position);

    protected abstract int bindLayout(T bean, int position);


    /**
     * 根据该位置绑定的布局返回viewtype
     * @param position 索引位置
     * @return viewtype
     */
    @Override
    public int getItemType(int position) {
        return getViewType(bindLayout(list.get(position),position));
    }


    /**
     * Indexes are scanned in ascending order, so a layout listed twice maps to its first index. An
     * unlisted layout gives 0, which is the first layout.
     */
    public int getViewType(int itemLayoutID){
        for (int i = 0; i <viewLayoutIDs.size() ; i++) {
            Integer key = viewLayoutIDs.keyAt(i);
            int i1 = viewLayoutIDs.get(key);
            if (i1 == itemLayoutID){
                return key;
            }
        }
        return 0;
    }

    /**
     * type must be a listed index, because get returns null otherwise and unboxing that null
     * throws. The empty-view type -1 never reaches here, since onCreateViewHolder handles it
     * first.
     */
    public int getLayoutId(int type){
        return viewLayoutIDs.get(type);
    }

}
