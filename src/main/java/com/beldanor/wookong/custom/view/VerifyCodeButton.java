/*
 * Runs a resend countdown on a button. doBackwardTime loads the full duration and posts a
 * runnable. Each tick subtracts intervalTime, shows the remaining whole seconds followed by " S",
 * disables the button, applies the countdown background and re-posts itself. Once less than one
 * interval remains, it shows the timeout text, re-enables the button and restores the default
 * background. The setters return this so calls can be chained.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 发送验证码的按钮
 */
public class VerifyCodeButton extends EnableButton {
    //默认展示文字
    private String defaultText     = "获取验证码";
    //超时文字
    private String timeOutText     = "重新获取";
    //倒计时总时长(毫秒)
    private int millisecond        = 60000;
    //剩余倒计时(毫秒)
    private int backwardsTime      = 0;
    //时间设置的间隔,和handler执行间隔息息相关
    private int intervalTime       = 1000;
    //默认背景
    private Drawable defaultBackground;
    //点击并开始计时的背景
    private Drawable backwardsTimeBackground;
    private Handler  handler;

    public VerifyCodeButton(Context context) {
        super(context);
        init();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // A no-argument Handler binds to the looper of the thread that constructs the view, so
        // every tick runs there.
        handler = new Handler();
        setText(defaultText);
    }


    public VerifyCodeButton setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public VerifyCodeButton setTimeOutText(String defaultText) {
        this.timeOutText = defaultText;
        return this;
    }

    public VerifyCodeButton setDefaultBackground(Drawable defaultBackground) {
        this.defaultBackground = defaultBackground;
        return this;
    }

    public VerifyCodeButton setBackwardsTimeBackground(Drawable backwardsTimeBackground) {
        this.backwardsTimeBackground = backwardsTimeBackground;
        return this;
    }

    /**
     * Read only when doBackwardTime starts a countdown, so a change made mid-countdown takes
     * effect on the next one.
     */
    public VerifyCodeButton setMillisecond(int millisecond) {
        this.millisecond = millisecond;
        return this;
    }

    public VerifyCodeButton setVerifyText(String defaultText,int millisecond,String timeOutText){
        this.millisecond = millisecond;
        this.defaultText = defaultText;
        this.timeOutText = timeOutText;
        return this;
    }


    public void doBackwardTime() {
        // Starts only when no countdown is running (less than one interval left), so repeated taps
        // neither restart it nor post the runnable twice.
        if (backwardsTime < intervalTime) {
            backwardsTime = millisecond;
            handler.post(runnable);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // With 60000 and 1000, the first run shows "59 S" and the 60th shows "0 S". The 61st
            // run falls to the else branch, about 60 s after the start.
            if (backwardsTime >= intervalTime) {
                backwardsTime -= intervalTime;
                // Divides by 1000 whatever intervalTime is, so the label is always in whole
                // seconds.
                setText(String.valueOf(backwardsTime / 1000) + " S");
                setEnabled(false);
                setTextColor(Color.WHITE);
                setBackground(backwardsTimeBackground);
                handler.postDelayed(runnable, intervalTime);
            } else {
                // Clears any still-queued copy. In the normal flow none is pending, because this
                // run did not re-post.
                handler.removeCallbacks(runnable);
                setText(timeOutText);
                setEnabled(true);
                setBackground(defaultBackground);
            }
        }
    };
}
