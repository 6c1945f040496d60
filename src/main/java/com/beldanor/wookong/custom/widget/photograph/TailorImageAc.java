/*
 * Crop screen that shows the image at the passed path in a GestureImageView under a ShadeView. On
 * confirm it copies the image view's drawing cache, cuts out the shaded window, saves that bitmap
 * and returns its path. GetPictureDialog starts it with TAILOR_IMAGE_CALLBACK and reads the path
 * under RESULT_KEY_TAILOR_PATH.
 */
package com.beldanor.wookong.custom.widget.photograph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;
import cn.zy.views.gesture.GestureImageView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.io.File;

/**
 * describe: 图片剪裁Activity
 */
@SetContentView(R.layout.ac_tailor_image)
public class TailorImageAc extends WKBaseAc{
    @FindView
    private ShadeView sv_tailor;
    @FindView
    private GestureImageView giv_img;
    private String tailorImagePath;
    private Bitmap tailorBitmap;
    public static final String INTENT_KEY_IMAGE_PATH = "image_path";
    public static final String RESULT_KEY_TAILOR_PATH = "tailor_path";
    public static final int TAILOR_IMAGE_CALLBACK = 0x16;
    @Override
    protected void initViews() {
        // tv_cancel reaches the default branch of onClick and is passed to WKBaseAc.onClick.
        setViewsClickByID(R.id.tv_sure,R.id.tv_cancel);
        String imagePath=getIntent().getStringExtra(INTENT_KEY_IMAGE_PATH);
        // An empty or missing path leaves the image view blank.
        if(!TextUtils.isEmpty(imagePath)){
            //显示照片到 GestureImageView
            ImageLoaderManager.displayLocalImage(Uri.fromFile(new File(imagePath)), giv_img);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // 执行截图
                giv_img.setDrawingCacheEnabled(true);
                Bitmap bitmap = giv_img.getDrawingCache();
                tailorBitmap = sv_tailor.getTailorBitmap(bitmap);
                giv_img.setDrawingCacheEnabled(false);
                // The same file name is passed on every crop.
                tailorImagePath = ZYFile.getInstance().saveBitmap2Local("authentication.jpg",tailorBitmap);
                // The cropped bitmap is released once saved; the saved file alone carries the
                // result.
                tailorBitmap.recycle();
                finishCallback();
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * 完成剪切
     */
    private void finishCallback() {
        // The launching intent is reused as the result intent, so it still carries the source path
        // beside the cropped one.
        Intent intent = getIntent();
        intent.putExtra(RESULT_KEY_TAILOR_PATH, tailorImagePath);
        // A crop that could not be saved comes back as cancelled.
        setResult(tailorImagePath == null ? RESULT_CANCELED : RESULT_OK, intent);
        finish();


    }
}
