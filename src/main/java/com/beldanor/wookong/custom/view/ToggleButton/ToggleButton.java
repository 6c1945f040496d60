/*
 * A view that draws a pill-shaped switch with a sliding knob. A tap flips toggleOn, sets the
 * spring's target to 0 or 1, and starts a per-frame Runnable that asks the looper to step by
 * FRAME_MILLIS. Every spring update invalidates the view, and onDraw maps the spring's current
 * value to the track colour and the knob position. The spring can overshoot past 0 or 1.
 */
package com.beldanor.wookong.custom.view.ToggleButton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beldanor.wookong.custom.view.ToggleButton.kernel.BaseSpringSystem;
import com.beldanor.wookong.custom.view.ToggleButton.kernel.Spring;
import com.beldanor.wookong.custom.view.ToggleButton.kernel.SpringListener;
import com.beldanor.wookong.custom.view.ToggleButton.kernel.SteppingLooper;

/**
 * 开关按钮：点击切换，圆钮由弹簧动画带到另一端
 */
public class ToggleButton extends View {

    /**
     * Simulated time added per posted frame, fixed rather than measured, so when frames arrive
     * late the animation simply takes longer in real time.
     */
    private static final int FRAME_MILLIS = 16;
    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_COLOR = Color.parseColor("#dadbda");

    private final SteppingLooper looper = new SteppingLooper();
    private final BaseSpringSystem springSystem = new BaseSpringSystem(looper);
    /**
     * 0 is off and 1 is on; in between the knob is on its way.
     */
    private final Spring spring = springSystem.createSpring();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private boolean toggleOn;
    private OnToggleChanged listener;

    /**
     * Steps the springs once per animation frame until they are at rest.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Reposts only while step returns false and the system still has moving springs.
            // BaseSpringSystem.loop sets idle once every spring rests, which ends the chain.
            if (!looper.step(FRAME_MILLIS) && !springSystem.getIsIdle()) {
                postOnAnimation(this);
            }
        }
    };

    /**
     * Only this constructor exists, so the view can be inflated from a layout, but creating it in
     * code needs an AttributeSet argument.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Redraws after every integration pass; the other spring events need no action here.
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the new state after the animation toward it has been started.
                toggleOn = !toggleOn;
                takeEffect();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    /**
     * Switches on without telling the listener, which only hears the user's taps.
     */
    public void setToggleOn() {
        toggleOn = true;
        takeEffect();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    private void takeEffect() {
        spring.setEndValue(toggleOn ? 1 : 0);
        // Drops any pending frame first so repeated taps never run two frame chains at once, which
        // would advance the spring twice per frame.
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float value = (float) spring.getCurrentValue();
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // Clamped because the spring overshoots; without it the colour would be interpolated
        // outside the range between OFF_COLOR and ON_COLOR.
        paint.setColor((Integer) argbEvaluator.evaluate(Math.max(0, Math.min(1, value)), OFF_COLOR, ON_COLOR));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre runs from radius to width minus radius. Example: width 100 and height 40
        // give radius 20, and value 0.5 puts the centre at 20 + 60 * 0.5 = 50. The position is not
        // clamped, so overshoot briefly carries the knob past either end.
        canvas.drawCircle(radius + (getWidth() - 2 * radius) * value, radius, radius * 0.85f, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
