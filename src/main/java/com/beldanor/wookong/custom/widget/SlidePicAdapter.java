/*
 * Pager adapter that builds one zoomable image view per entry of a path list it holds by
 * reference, and loads each image through ImageLoaderManager.
 */
package com.beldanor.wookong.custom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zy.views.gesture.GestureImageView;

import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.util.ArrayList;

public class SlidePicAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> listUrl;

    public SlidePicAdapter(Context context, ArrayList<String> listUrl) {
        this.context = context;
        this.listUrl = listUrl;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so removals
        // from the shared list show up.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GestureImageView bigView = new GestureImageView(context);
        bigView.enable();
        bigView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = listUrl.get(position);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "file://" + url;
            }
            ImageLoaderManager.displayImage(url, bigView);
        }
        container.addView(bigView);
        // The view itself is the page key: isViewFromObject matches it by identity and destroyItem
        // removes it.
        return bigView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
