/*
 * Semi-transparent overlay that darkens everything except a full-width crop window centred
 * vertically, whose height is its width times proportion. onDraw computes the window rectangle
 * into package fields, and getTailorBitmap cuts that same rectangle from a bitmap, so cropping
 * gives a meaningful result only after the view has drawn once.
 */
package com.beldanor.wookong.custom.widget.photograph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.beldanor.wookong.R;

/**
 * describe: 遮罩 View
 */
public class ShadeView extends View {
    /**
     * Ratio of window height to window width.
     */
    private float proportion = 0.5f;
    private int color = Color.argb(125, 0, 0, 0);
    /**
     * Window geometry in view coordinates, written by onDraw and zero until the first draw.
     */
    int clipRectWith;
    int clipRectHeight;
    int top;
    int bottom;
    int left;
    int right;

    public ShadeView(Context context) {
        this(context, null);
    }

    public ShadeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the TailorImage styleable gives the shade colour and index 1 gives the
        // proportion; the defaults remain when an attribute is absent.
        TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.TailorImage);
        color = typedArray.getColor(0, color);
        proportion = typedArray.getFloat(1, proportion);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 1080 with no padding and proportion 0.5 gives a 1080 by 540 window; with
        // a view height of 1920 the centre is 960, so top is 690 and bottom 1230.
        clipRectWith = getRight() - getLeft() - getPaddingStart() - getPaddingEnd();
        clipRectHeight = (int) (clipRectWith * proportion);
        int y = ((getBottom() - getTop()) / 2);
        top = y - (clipRectHeight / 2);
        bottom = top + clipRectHeight;
        // Canvas coordinates are local to this view, so the strip starts after the start padding.
        left = getPaddingStart();
        right = left + clipRectWith;
        // XOR against the full-view clip leaves only the area outside the window, so drawColor
        // shades around it.
        canvas.clipRect(left, top, right, bottom, Region.Op.XOR);
        canvas.drawColor(color);
    }

    /**
     * 获取剪裁掉的bitmap
     * @return Bitmap
     */
    public Bitmap getTailorBitmap(Bitmap originalBitmap){
        if(originalBitmap==null){
            return null;
        }
        // The bitmap must share the view's coordinates; Bitmap.createBitmap throws if the
        // rectangle falls outside it.
        Bitmap tailorBitmap = Bitmap.createBitmap(originalBitmap,left,top,clipRectWith,clipRectHeight);
        return tailorBitmap;
    }
}
