/*
 * ViewHolder that caches child views by id and remembers one image URL per view id.
 */
package com.beldanor.wookong.util.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

public class CommonHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private SparseArray<HashMap<String, String>> images = new SparseArray<>();

    public CommonHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first call for an id runs findViewById and caches the result. The cast to T is
     * unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Only the first call for an id stores its map. getImage(1,"a","x") followed by
     * getImage(1,"a","y") returns "x", and a different defaultUrl returns null.
     */
    public String getImage(int id, String defaultUrl, String url) {
        HashMap<String, String> hashMap = images.get(id);
        if (hashMap == null) {
            hashMap = new HashMap<>();
            hashMap.put(defaultUrl, url);
            images.put(id, hashMap);
        }
        return hashMap.get(defaultUrl);
    }
}
