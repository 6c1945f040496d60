/*
 * Full-screen pager for browsing question images. It is started through the static startActivity
 * helpers, which put the URLs, optional titles and a start index into the intent. initViews reads
 * them back, binds a BigQuestionPicAdapter, and keeps the centre title and the "n/total" counter
 * in step with the current page through a page-change listener.
 */
package com.beldanor.wookong.custom.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;

import java.util.ArrayList;
import java.util.Locale;

/**************************************
 * 大图题目浏览
 **************************************/
@SetContentView(R.layout.ac_big_question_pic)
public class ShowBigQuestionPicAc extends WKBaseAc {

    @FindView
    private ViewPager vp_big_view;
    @FindView
    private TextView tv_title_center, tv;

    private BigQuestionPicAdapter bigPicAdapter;

    /**
     * These overloads pass no titles and a start index of 0; the extra keys used below must match
     * those read in initViews.
     */
    public static void startActivity(Context context, ArrayList<String> listUrl) {
        startActivity(context, listUrl, null);
    }

    public static void startActivity(Context context, ArrayList<String> listUrl, ArrayList<String> listTitle) {
        startActivity(context, listUrl, listTitle, 0);
    }

    public static void startActivity(Context context, ArrayList<String> listUrl, ArrayList<String> listTitle, int defaultPosition) {
        Intent intent = new Intent(context, ShowBigQuestionPicAc.class);
        intent.putExtra("urls", listUrl);
        intent.putExtra("titles", listTitle);
        intent.putExtra("index", defaultPosition);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setViewsClickByID(R.id.tv_title_right);
        // The URL list must be present, since it sets both the adapter's page count and the
        // counter's total.
        final ArrayList<String> listUrl = getIntent().getStringArrayListExtra("urls");
        ArrayList<String> listTitle = getIntent().getStringArrayListExtra("titles");
        bigPicAdapter = new BigQuestionPicAdapter(activity, listUrl, listTitle);
        vp_big_view.setAdapter(bigPicAdapter);
        vp_big_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setText(position, listUrl.size());
            }
        });

        int position = getIntent().getIntExtra("index", 0);
        vp_big_view.setCurrentItem(position);
        // Set by hand after setCurrentItem, because setCurrentItem(0) on a new pager does not
        // change the page and so does not call onPageSelected.
        setText(position, listUrl.size());
    }

    private void setText(int position, int size) {
        tv_title_center.setTextColor(getResources().getColor(R.color.white));
        // Shows the page title, or no text when no titles were passed.
        tv_title_center.setText(bigPicAdapter.getPageTitle(position));
        // Position is zero-based, so the third of five images shows "3/5".
        tv.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, size));
    }
}
