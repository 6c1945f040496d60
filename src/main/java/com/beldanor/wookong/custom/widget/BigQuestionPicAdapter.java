/*
 * PagerAdapter that shows one zoomable image per entry in a URL list, with an optional parallel
 * list of page titles. instantiateItem builds a new gesture image view for each page and adds it
 * to the container, and destroyItem removes it. The view itself is the page key, which
 * isViewFromObject checks by identity.
 */
package com.beldanor.wookong.custom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zy.views.gesture.GestureImageView;

import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.util.ArrayList;

/**************************************
 * 大图题目浏览适配器
 **************************************/
public class BigQuestionPicAdapter extends PagerAdapter {

    private ArrayList<String> listUrl;
    private ArrayList<String> listTitle;
    private Context context;

    public BigQuestionPicAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listTitle) {
        this.context = context;
        this.listUrl = listUrl;
        this.listTitle = listTitle;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page position, so a non-empty title list must be at least as
        // long as the URL list.
        return listTitle == null || listTitle.size() == 0 ? null : listTitle.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page while the list is non-empty makes
        // notifyDataSetChanged rebuild all pages instead of keeping them.
        if (listUrl.size() > 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GestureImageView imageView = new GestureImageView(context);
        imageView.enable();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = listUrl.get(position);
        if (!TextUtils.isEmpty(url)) {
            url = url.startsWith("http") ? url : "file://" + url;
            ImageLoaderManager.displayImage(url, imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
