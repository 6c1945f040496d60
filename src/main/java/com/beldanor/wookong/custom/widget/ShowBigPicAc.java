/*
 * Full-screen view of the current user's avatar, loaded from the stored user data; a click acts as
 * a back press.
 */
package com.beldanor.wookong.custom.widget;

import android.view.View;
import android.widget.ImageView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

/**
 * 显示个人头像大图
 */
@SetContentView(R.layout.ac_big_pic)
public class ShowBigPicAc extends WKBaseAc {

    @FindView
    private ImageView iv_big_pic;

    @Override
    protected void initViews() {
        setViewsClick(iv_big_pic);
        ImageLoaderManager.displayImage(WKDataBase.U.getUserAvatar(), iv_big_pic);
    }

    @Override
    public void onClick(View v) {
        // Every click is treated as back without checking which view was pressed.
        onBackPressed();
    }
}
