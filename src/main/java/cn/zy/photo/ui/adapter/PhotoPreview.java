/*
 * Inflates a layout holding a gesture-enabled image view and fills it asynchronously from a local
 * file through Universal Image Loader, showing a fallback drawable when loading fails. Clicks on
 * the inner image are forwarded to one listener kept in a field by the overridden
 * setOnClickListener, so that listener is handed the image view, not this layout.
 */
package cn.zy.photo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zy.R;
import cn.zy.photo.model.PhotoModel;
import cn.zy.views.gesture.GestureImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoPreview extends LinearLayout implements View.OnClickListener {
    private GestureImageView ivContent;

    public PhotoPreview(Context context) {
        super(context);
        // Attaching to this LinearLayout puts the layout's children directly inside it, which is
        // what lets findViewById below find iv_content.
        LayoutInflater.from(context).inflate(R.layout.item_pic_photopreview, this, true);
        ivContent = (GestureImageView) findViewById(R.id.iv_content);
        ivContent.setOnClickListener(this);
    }

    /**
     * The attribute set and style are discarded; the view is built exactly as by the one-argument
     * constructor.
     */
    public PhotoPreview(Context context, AttributeSet attrs) {
        this(context);
    }

    public PhotoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context);
    }

    public void loadImage(PhotoModel photoModel) {
        loadImage("file://" + photoModel.getOriginalPath());
    }

    private void loadImage(String imgPath) {
        // No target view is passed, so the bitmap only reaches ivContent through the listener
        // callbacks below.
        ImageLoader.getInstance().loadImage(imgPath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivContent.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ivContent.setImageDrawable(getResources().getDrawable(R.drawable.ic_picture_loadfailed));
            }
        });
    }

    private OnClickListener onClickListener;

    /**
     * The listener is stored instead of being registered on this layout, so only taps on ivContent
     * reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_content:
                if (onClickListener != null) {
                    onClickListener.onClick(ivContent);
                }
                break;
        }
    }
}
