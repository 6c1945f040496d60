/*
 * Draws an image with each corner cut to a quarter-ellipse of the radius set in XML attributes, or
 * as an ellipse inscribed in the view when all four radii are zero. draw renders the normal image
 * into an offscreen bitmap, erases each corner that has a nonzero radius with a DST_OUT paint
 * through the corner helpers, then copies the bitmap to the real canvas.
 */
package cn.zy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zy.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Each point holds one corner's horizontal and vertical radius in x and y; they are equal
     * unless draw replaces them for the circle case.
     */
    private Point left_top_point;
    private Point right_top_point;
    private Point left_bottom_point;
    private Point right_bottom_point;
    private boolean isCircle;
    private Paint paint;
    private int width;
    private int height;

    private Paint paint2;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        int left_top_corner = a.getDimensionPixelSize(R.styleable.RoundImageView_left_top_corner, 0);
        int right_top_corner = a.getDimensionPixelSize(R.styleable.RoundImageView_right_top_corner, 0);
        int left_bottom_corner = a.getDimensionPixelSize(R.styleable.RoundImageView_left_bottom_corner, 0);
        int right_bottom_corner = a.getDimensionPixelSize(R.styleable.RoundImageView_right_bottom_corner, 0);
        a.recycle();
        left_top_point = new Point(left_top_corner, left_top_corner);
        right_top_point = new Point(right_top_corner, right_top_corner);
        left_bottom_point = new Point(left_bottom_corner, left_bottom_corner);
        right_bottom_point = new Point(right_bottom_corner, right_bottom_corner);
        isCircle = left_top_corner == 0 && right_top_corner == 0 && left_bottom_corner == 0 && right_bottom_corner == 0;

        //边角画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // DST_OUT clears the bitmap wherever this paint draws, so only its full alpha matters; the
        // corner shapes become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        //普通画笔
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void draw(Canvas canvas2) {
        width = getWidth();
        height = getHeight();

        //如果圆形，重新计算各角起点
        if(isCircle){
            // Half the width and height are the radii, so the four arcs meet in an ellipse: a
            // 200×100 view gives radii 100 and 50.
            left_top_point.set(width / 2, height / 2);
            right_top_point.set(width / 2, height / 2);
            left_bottom_point.set(width / 2, height / 2);
            right_bottom_point.set(width / 2, height / 2);
        }

        //先画bitmap
        if (width <= 0 || height <= 0) return;
        // ARGB_8888 keeps an alpha channel for the erased corners; a new bitmap the size of the
        // view is created on every call.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        super.draw(canvas);
        // 挖去各圆角
        if(left_top_point.x != 0) drawLeftTop(canvas);
        if(right_top_point.x != 0) drawRightTop(canvas);
        if(left_bottom_point.x != 0) drawLeftBottom(canvas);
        if(right_bottom_point.x != 0) drawRightBottom(canvas);
        canvas2.drawBitmap(bitmap, 0, 0, paint2);
    }

    /**
     * 画右下角
     */
    private void drawRightBottom(Canvas canvas) {
        // Mirrors drawLeftTop into the bottom-right corner; the arc sweeps from the right-edge
        // point to the bottom-edge point.
        Path path = new Path();
        path.moveTo(width - right_bottom_point.x, height);
        path.lineTo(width, height);
        path.lineTo(width, height - right_bottom_point.y);
        path.arcTo(new RectF(width - right_bottom_point.x * 2, height - right_bottom_point.y * 2, width, height), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 画左下角
     */
    private void drawLeftBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, height - left_bottom_point.y);
        path.lineTo(0, height);
        path.lineTo(left_bottom_point.x, height);
        path.arcTo(new RectF(0, height - left_bottom_point.y * 2, left_bottom_point.x * 2, height), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 画右上角，和左上角同理
     */
    private void drawRightTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(width, right_top_point.y);
        path.lineTo(width, 0);
        path.lineTo(width - right_top_point.x, 0);
        path.arcTo(new RectF(width - right_top_point.x * 2, 0, width, right_top_point.y * 2), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 画左上角
     */
    private void drawLeftTop(Canvas canvas) {
        // Down the left edge from (0, r) to the corner, along the top to (r, 0), then along the
        // arc of the ellipse in the 2r×2r box back to (0, r); with r = 20 the arc runs from (20,
        // 0) to (0, 20).
        Path path = new Path();
        path.moveTo(0, left_top_point.y);
        path.lineTo(0, 0);
        path.lineTo(left_top_point.x, 0);
        path.arcTo(new RectF(0, 0, left_top_point.x * 2, left_top_point.y * 2), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

}
