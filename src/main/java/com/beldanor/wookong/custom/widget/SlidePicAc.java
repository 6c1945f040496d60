/*
 * Activity that pages through image paths taken from the intent, passes the 1-based position and
 * list size to the title, and can delete the shown image after confirmation. The path list is
 * shared by reference with SlidePicAdapter, so a removal here changes what the pager shows once
 * the adapter is notified. Leaving by back or any other title click returns the list in the
 * intent, with HAS_CHANGE after any delete and NO_CHANGE otherwise.
 */
package com.beldanor.wookong.custom.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.base.view.WKTitleBar;

import java.util.ArrayList;

@SetContentView(R.layout.ac_big_picture)
public class SlidePicAc extends WKBaseAc {
    @FindView
    private ViewPager vp_big_view;
    private ArrayList<String> listUrl;
    private SlidePicAdapter slidePicAdapter;
    private int currentIndex;
    private TwoBtnDialog deleteHintDialog;
    @FindView
    private WKTitleBar tb;
    private boolean isDelete;
    public static final String KEY_CURRENT_POSITION = "key_current_position";
    public static final String KEY_LIST_URL = "key_list_url";
    public static final String KEY_IS_DELETE = "key_is_delete";
    public static final int NO_CHANGE = 101;
    public static final int HAS_CHANGE = 102;
    private int currentResultCode = NO_CHANGE;

    @Override
    public void initViews() {
        listUrl = getIntent().getStringArrayListExtra(KEY_LIST_URL);
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        // Deletion is offered unless the caller passes false.
        isDelete = getIntent().getBooleanExtra(KEY_IS_DELETE, true);
        showCurrentIndex();
        if (isDelete) {
            tb.setRightText(getString(R.string.delete));
        }
        setViewsClickByID(R.id.tv_title_left, R.id.tv_title_right);
        slidePicAdapter = new SlidePicAdapter(this, listUrl);
        vp_big_view.setAdapter(slidePicAdapter);
        vp_big_view.setCurrentItem(currentIndex);
        vp_big_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                showCurrentIndex();
            }
        });
    }

    private void showCurrentIndex() {
        // For example, index 0 of five paths gives the format arguments 1 and 5.
        tb.setTitleText(getString(R.string.big_pic_current_text, currentIndex + 1, listUrl.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            showDeleteHintDialog();
        } else {
            finishActivity();
        }
    }

    private void showDeleteHintDialog() {
        // Built once and reused. Its listener sees both buttons and acts only on confirm.
        if (deleteHintDialog == null) {
            deleteHintDialog = new TwoBtnDialog(this,
                    "确认删除？",
                    "取消",
                    "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_confirm && !listUrl.isEmpty()) {
                        listUrl.remove(currentIndex);
                        // The adapter answers POSITION_NONE, so every page is rebuilt and the
                        // pager clamps its current item to the new count. Deleting index 2 of
                        // three paths leaves index 1, which shows as 2 of 2.
                        slidePicAdapter.notifyDataSetChanged();
                        currentIndex = vp_big_view.getCurrentItem();
                        showCurrentIndex();
                        currentResultCode = HAS_CHANGE;
                    }
                }
            });
        }
        deleteHintDialog.show();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // The possibly shortened list goes back into the launching intent, which is returned as
        // the result data.
        getIntent().putExtra(KEY_LIST_URL, listUrl);
        setResult(currentResultCode, getIntent());
        finish();
    }
}
