/*
 * Draws a horizontal range selector with two thumbs over a track and reports the selected range as
 * two percentages. The thumb positions are stored as pixel x-coordinates of the thumb centres
 * (offsetLow, offsetHigh). They are mapped to 0–100 over the travel distance that onMeasure
 * computes, and the setters store percentages so the next measure can convert them.
 * dispatchTouchEvent classifies each touch-down with getAreaFlag, moves one thumb on down or while
 * dragging, and requests a redraw. onDraw then paints the track, the filled span and the thumbs,
 * and converts the positions back to percentages for the listener.
 */
package cn.zy.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zy.R;

import java.math.BigDecimal;

/**
 * 双向seekbar.
 * @see BothWaySeekBar#setProgressLow(double)
 * @see BothWaySeekBar#setProgressHigh(double)
 * @see BothWaySeekBar#setOnSeekBarChangeListener(OnSeekBarChangeListener)
 */

@SuppressWarnings("deprecation")
public class BothWaySeekBar extends View {

    // 初始都不点击
    private static final int CLICK_INVALID = 0;
    // 点到了低位
    private static final int CLICK_ON_LOW = 1;
    // 点到了高位
    private static final int CLICK_ON_HIGH = 2;
    // 点在了低位点前面
    private static final int CLICK_IN_LOW_AREA = 3;
    // 点在了高位点后面
    private static final int CLICK_IN_HIGH_AREA = 4;
    // 点到了范围外
    private static final int CLICK_OUT_AREA = 5;

    // seekbar学名:scrollbar
    private Drawable hasScrollBarBg;
    /**
     * Track drawables: notScrollBarBg spans the full travel, and hasScrollBarBg is painted only
     * between offsetLow and offsetHigh on top of it.
     */
    private Drawable notScrollBarBg;
    // seek点
    private Drawable thumbLow;
    /**
     * Each thumb comes from its own getDrawable call, so each can carry its own pressed or normal
     * state.
     */
    private Drawable thumbHigh;

    // scrollbar肿么划分都是0~100，但是由于实际大小的问题不一定都会从0~100，例如实际的大小是45-55.
    // 所以要根据实际的进度去设置
    private double offsetLow = 0;
    /**
     * Pixel x-coordinates of the thumb centres, kept between thumbWidth / 2 and distance +
     * thumbWidth / 2; a progress of p percent sits at p / 100 * distance + thumbWidth / 2.
     */
    private double offsetHigh = 0;

    // scrollBar宽
    private int scrollBarWidth;
    // 两端默认显示的值
    private double defaultScreenLow = 0;
    /**
     * Requested positions as percentages; onMeasure turns them back into offsets, so values set
     * before layout survive the first measure.
     */
    private double defaultScreenHigh = 100;
    // scrollBar高
    private int scrollBarHeight;

    /** thumb宽 */
    private int thumbWidth;
    // thumb高
    private int thumbHeight;
    // 滑动范围距离
    private int distance = 0;
    // thumb默认的上间隔
    private int thumbMarginTop = 0;

    // 选中的状态
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed,
            android.R.attr.state_window_focused,};

    /**
     * Area hit by the last ACTION_DOWN; ACTION_MOVE drags a thumb only while this is CLICK_ON_LOW
     * or CLICK_ON_HIGH.
     */
    private int flag = CLICK_INVALID;
    private OnSeekBarChangeListener barChangeListener;

    /**
     * Takes the intrinsic sizes of the drawables; the track width is only a placeholder until
     * onMeasure replaces it with the measured width.
     */
    public BothWaySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        hasScrollBarBg = res.getDrawable(R.drawable.bg_both_way_seekbar_progress);
        notScrollBarBg = res.getDrawable(R.drawable.bg_both_way_seekbar_normal);
        thumbLow = res.getDrawable(R.drawable.thumb_both_way_seekbar);
        thumbHigh = res.getDrawable(R.drawable.thumb_both_way_seekbar);
        thumbLow.setState(STATE_NORMAL);
        thumbHigh.setState(STATE_NORMAL);
        scrollBarWidth = notScrollBarBg.getIntrinsicWidth();
        scrollBarHeight = notScrollBarBg.getIntrinsicHeight();
        thumbWidth = thumbLow.getIntrinsicWidth();
        thumbHeight = thumbLow.getIntrinsicHeight();
    }

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes and
     * default style 0.
     */
    public BothWaySeekBar(Context context) {
        this(context, null);
    }

    public BothWaySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        scrollBarWidth = width;
        offsetHigh = scrollBarWidth - thumbWidth / 2;
        offsetLow = thumbWidth / 2;
        distance = scrollBarWidth - thumbWidth;
        // Converts the stored percentages into centre offsets for the new width. With width 300
        // and thumbWidth 40, distance is 260, so 0 percent maps to x 20 and 100 percent to x 280.
        offsetLow = formatDouble(defaultScreenLow / 100 * distance) + thumbWidth / 2;
        offsetHigh = formatDouble(defaultScreenHigh / 100 * distance) + thumbWidth / 2;
        // The height fits one thumb plus its top margin and two extra pixels; the width is taken
        // from the spec size whatever its mode.
        setMeasuredDimension(width, thumbHeight + thumbMarginTop + 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the track vertically on the thumbs: top is the thumb's vertical middle minus
        // half the track height.
        int top = thumbMarginTop + thumbHeight / 2 - scrollBarHeight / 2;
        int bottom = top + scrollBarHeight;
        // draw normal
        notScrollBarBg.setBounds(thumbWidth / 2, top, scrollBarWidth - thumbWidth / 2, bottom);
        // The background runs from the centre of a thumb at 0 percent to the centre of one at 100
        // percent, so its ends stay under the thumbs.
        notScrollBarBg.draw(canvas);

        // draw has progress
        hasScrollBarBg.setBounds((int) offsetLow, top, (int) (offsetHigh), bottom);
        // Drawn after the background so the part between the two thumb centres shows as filled.
        hasScrollBarBg.draw(canvas);

        // draw low seek point
        thumbLow.setBounds((int) (offsetLow - thumbWidth / 2), thumbMarginTop,
                (int) (offsetLow + thumbWidth / 2), thumbMarginTop + thumbHeight);
        thumbLow.draw(canvas);
        // draw high seek point
        thumbHigh.setBounds((int) (offsetHigh - thumbWidth / 2), thumbMarginTop,
                (int) (offsetHigh + thumbWidth / 2), thumbMarginTop + thumbHeight);
        // Thumbs are drawn last so they sit over both track layers; the high thumb is drawn after
        // the low one and covers it when they overlap.
        thumbHigh.draw(canvas);


        // Inverts the offset mapping: with thumbWidth 40 and distance 260, offsetLow 150 gives
        // (150 - 20) * 100 / 260 = 50.0 percent. The listener hears this on every redraw,
        // including redraws not caused by touch.
        double seekLowProgress = formatDouble((offsetLow - thumbWidth / 2) * 100 / distance);
        double seekHighProgress = formatDouble((offsetHigh - thumbWidth / 2) * 100 / distance);

        // 回调接口,让调用者实时获得当前进度
        if (barChangeListener != null)
            barChangeListener.onProgressChanged(this, seekLowProgress, seekHighProgress);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch-down the listener is told a gesture begins and the touched area is stored in
        // flag. A tap beside a thumb rather than on it jumps that thumb to the touch x.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (barChangeListener != null)
                barChangeListener.onProgressBefore();

            //down的时候判定点击到哪个区域
            flag = getAreaFlag(event);

            if (flag == CLICK_ON_LOW) {
                thumbLow.setState(STATE_PRESSED);
            } else if (flag == CLICK_ON_HIGH) {
                thumbHigh.setState(STATE_PRESSED);
            } else if (flag == CLICK_IN_LOW_AREA) {// 点了底部左边，低进度点前移
                thumbLow.setState(STATE_PRESSED);
                // Clamps the jump to the travel range, so a tap within the first half thumb width
                // puts the low thumb at 0 percent.
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    offsetLow = thumbWidth / 2;
                } else if (event.getX() > scrollBarWidth - thumbWidth / 2)
                    offsetLow = distance + thumbWidth / 2;
                else
                    offsetLow = formatDouble(event.getX());
            } else if (flag == CLICK_IN_HIGH_AREA) {// 点了底部右边，高进度点后移
                thumbHigh.setState(STATE_PRESSED);
                // Touches at or past the right end of travel put the high thumb at 100 percent.
                if (event.getX() >= scrollBarWidth - thumbWidth / 2)
                    offsetHigh = distance + thumbWidth / 2;
                else
                    offsetHigh = formatDouble(event.getX());
            }
            // Each handled down or move invalidates, and the resulting onDraw reports the new
            // progress.
            refresh();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // During a drag only a thumb grabbed on down moves; a down that landed in an area
            // beside a thumb does not make it follow the finger.
            if (flag == CLICK_ON_LOW) {// 此事件是低进度点
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    offsetLow = thumbWidth / 2;
                } else if (event.getX() >= scrollBarWidth - thumbWidth / 2) {
                    offsetLow = distance + thumbWidth / 2;
                    // Dragging the low thumb to the right end pushes the high thumb there too, so
                    // offsetLow stays at or below offsetHigh.
                    offsetHigh = offsetLow;// 此时将高进度点，与低进度点重合
                } else {
                    offsetLow = formatDouble(event.getX());
                    // 注意，这里处理如果通过移动，使得高进度点与低进度点重叠到一起，需要给予处理
                    if (offsetHigh - offsetLow <= 0) {
                        // If the low thumb passes the high one, the high thumb is moved onto it,
                        // capped at the right end of travel; low dragged to 210 while high is at
                        // 200 leaves both at 210.
                        offsetHigh = offsetLow <= distance + thumbWidth / 2 ? offsetLow
                                : distance + thumbWidth / 2;

                    }
                }
            } else if (flag == CLICK_ON_HIGH) {// 此事件是高进度点
                // Dragging the high thumb past the left end pulls the low thumb to the start as
                // well.
                if (event.getX() < thumbWidth / 2) {
                    offsetHigh = thumbWidth / 2;
                    offsetLow = thumbWidth / 2;
                } else if (event.getX() > scrollBarWidth - thumbWidth / 2) {
                    offsetHigh = distance + thumbWidth / 2;
                } else {
                    offsetHigh = formatDouble(event.getX());
                    if (offsetHigh - offsetLow <= 0) {
                        // Mirrors the low case: a high thumb moved left of the low one brings the
                        // low thumb to the same x, never below thumbWidth / 2.
                        offsetLow = offsetHigh >= thumbWidth / 2 ? offsetHigh : thumbWidth / 2;
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restores both thumbs' normal state and ends the gesture for the
            // listener; flag keeps its value until the next down.
            thumbLow.setState(STATE_NORMAL);
            thumbHigh.setState(STATE_NORMAL);

            // UP完成后监听者回调
            if (barChangeListener != null)
                barChangeListener.onProgressAfter();
        }
        // Every event is reported as consumed, including touches outside the bar, so the view
        // keeps receiving the rest of each gesture.
        return true;
    }

    /** 判定点击到哪个区域 */
    private int getAreaFlag(MotionEvent event) {
        // 刚好点在thumb范围内
        if (event.getY() >= thumbMarginTop
                && event.getY() <= thumbMarginTop + thumbHeight
                && event.getX() >= offsetLow - thumbWidth / 2
                && event.getX() <= offsetLow + thumbWidth / 2) {

            // The low thumb is tested first, so where both thumbs overlap a touch grabs the low
            // one.
            return CLICK_ON_LOW;
        }
        if (event.getY() >= thumbMarginTop
                && event.getY() <= thumbMarginTop + thumbHeight
                && event.getX() >= offsetHigh - thumbWidth / 2
                && event.getX() <= offsetHigh + thumbWidth / 2) {

            return CLICK_ON_HIGH;
        }

        // 刚好点在范围内,但是却在低进度点前面
        if (event.getY() >= thumbMarginTop && event.getY() <= thumbMarginTop + thumbHeight) {
            // The low area is the space left of the low thumb plus the gap up to the midpoint
            // between the thumbs. With offsetLow 100, offsetHigh 200 and thumbWidth 40, x in [0,
            // 80) or (120, 150] returns this value.
            if ((event.getX() >= 0 && event.getX() < offsetLow - thumbWidth / 2)
                    || (event.getX() > offsetLow + thumbWidth / 2 && event.getX() <= (offsetHigh + offsetLow) / 2)) {
                return CLICK_IN_LOW_AREA;
            }
        }
        // 刚好点在范围内，但是却在高进度点后面
        if (event.getY() >= thumbMarginTop && event.getY() <= thumbMarginTop + thumbHeight) {
            // The high area mirrors it: past the midpoint and before the high thumb, or right of
            // the high thumb up to the view width; in the example above, x in (150, 180) or (220,
            // width].
            if ((event.getX() > (offsetHigh + offsetLow) / 2 && event.getX() < offsetHigh - thumbWidth / 2)
                    || (event.getX() > offsetHigh + thumbWidth / 2 && event.getX() <= scrollBarWidth)) {
                return CLICK_IN_HIGH_AREA;
            }
        }
        // 其他区域
        if (!(event.getX() >= 0 && event.getX() <= scrollBarWidth
                && event.getY() >= thumbMarginTop && event.getY() <= thumbMarginTop + thumbHeight))
            return CLICK_OUT_AREA;
        // An in-band point that matches none of the areas above yields CLICK_INVALID; like
        // CLICK_OUT_AREA, it moves no thumb on down or move.
        return CLICK_INVALID;
    }

    /** 设置低进度点位置 */
    public void setProgressLow(int value, int min, int max) {
        // The range max - min is used for scaling. For example, value 30 with min 10 and max
        // 50 gives 50.
        double lowProgress = (100 / (double) (max - min)) * (value - min);
        // Delegates the percentage; the integer bounds themselves are not stored.
        setProgressLow(lowProgress);
    }

    /** 设置高进度点位置 */
    public void setProgressHigh(int value, int min, int max) {
        // Same scaling as setProgressLow: the distance from min over the span max - min.
        double highProgress = (100 / (double) (max - min)) * (value - min);
        setProgressHigh(highProgress);
    }

    /** 设置低进度点位置 */
    public void setProgressLow(double lowProgress) {
        // The percentage is kept so that onMeasure can recompute the offset when the width
        // changes.
        defaultScreenLow = lowProgress;
        // Before the first measure, distance is still 0, so the offset is thumbWidth / 2 until
        // onMeasure recalculates it from defaultScreenLow.
        offsetLow = formatDouble((defaultScreenLow / 100) * distance) + thumbWidth / 2;
        refresh();
    }

    /** 设置高进度点位置 */
    public void setProgressHigh(double highProgress) {
        defaultScreenHigh = highProgress;
        // Neither setter compares the two values, so the caller keeps the high percentage at or
        // above the low one for the filled span to run left to right.
        offsetHigh = formatDouble((defaultScreenHigh / 100) * distance) + thumbWidth / 2;
        refresh();
    }

    private void refresh() {
        // Only invalidates; the listener is notified from the onDraw this triggers.
        invalidate();
    }

    private double formatDouble(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Rounds half up to two decimals, starting from the exact binary value of the double; for
        // example, 33.336 becomes 33.34.
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @SuppressWarnings("unused")
    public int formatInt(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Rounds half up to a whole number, so 49.5 becomes 50 and -0.5 becomes -1.
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * onProgressBefore fires on each touch-down, onProgressChanged on each draw with both
     * percentages, and onProgressAfter on release or cancel.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(BothWaySeekBar seekBar, double lowProgress, double highProgress);

        void onProgressBefore();

        void onProgressAfter();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // A single listener is held; setting another replaces it, and null stops all callbacks.
        barChangeListener = listener;
    }
}
