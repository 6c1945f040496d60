/*
 * Feeds the feedback photo grid from a list of image URLs. Each URL is shown through the image
 * loader, and one trailing add cell is added until MAX_PHOTO_NUM items are present. Position and
 * count decide which cell is which: the last position is the add cell only while the list is short
 * of the maximum.
 */
package com.beldanor.wookong.ui.personal.view.msg.feedback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.util.ArrayList;

/**
 * 描述： 反馈图片的网格适配器，未满时末尾显示添加按钮
 */
class PhotosAd<T> extends BaseAdapter {

    /**
     * Also caps how many images the picker may return in FeedbackAc.
     */
    public static final int MAX_PHOTO_NUM = 3;
    private ArrayList<T>  arrayList;
    private LayoutInflater layoutInflater;
    private Activity       activity;

    PhotosAd(Activity activity) {
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    public void setArrayList(ArrayList<T> array) {
        this.arrayList = array;
        // A null list is replaced with an empty one, so the grid then shows only the add cell.
        if (this.arrayList == null) {
            this.arrayList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is size plus one for the add cell, except at the maximum: sizes 0, 2 and 3
        // give 1, 3 and 3.
        if (arrayList != null) {
            if (arrayList.size() == MAX_PHOTO_NUM) {
                return arrayList.size();
            } else {
                return arrayList.size() + 1;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // ArrayList.get throws for the add cell's index, so getView calls this only for photo
        // positions.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Views are inflated and cached only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ad_photos, parent, false);
            holder = new ItemHolder();
            holder.iv_add_photo = convertView.findViewById(R.id.iv_add_photo);
            holder.iv_photo = convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        if (i == getCount() - 1 && arrayList.size() < MAX_PHOTO_NUM) {//显示添加按钮
            holder.iv_add_photo.setVisibility(View.VISIBLE);
            holder.iv_photo.setVisibility(View.GONE);
        } else {//显示网络图片《或者本地图片》
            holder.iv_add_photo.setVisibility(View.GONE);
            holder.iv_photo.setVisibility(View.VISIBLE);
            // Items are cast to String, so at runtime the adapter works only with String lists.
            ImageLoaderManager.displayResizeImage((String) getItem(i), holder.iv_photo);
        }

        return convertView;
    }

    class ItemHolder {
        ImageView iv_photo;
        ImageView iv_add_photo;
    }
}
