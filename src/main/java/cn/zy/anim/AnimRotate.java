/*
 * Spins a view without end: a Timer thread fires every step milliseconds and sends an empty
 * message to a Handler, which adds a fixed angle to the one stored in the view's tag, applies it
 * and writes it back.
 */
package cn.zy.anim;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明: 
 *    不停打转动画 
 */
public class AnimRotate {
	
	/** 默认时间 */
	public static final int DEFAULT_DURATION = 10000;
	/** 默认每次刷新的间隔(毫秒) */
	public static final int DEFAULT_STEP = 20;
	
	private View view;
	/** 每次刷新的间隔(毫秒) */
	private int step;
	/** 每毫秒移动的角度 */
	private float anglePreMS;

	/**
	 * 指定旋转时间
	 * @param view 需要旋转的控件
	 * @param duration 旋转一圈的时间
	 * @param step 每次刷新的间隔(毫秒)
	 */
	public AnimRotate(View view, int duration, int step) {
		this.view = view;
		this.step = step;
		// With the defaults, 360 / 10000 = 0.036 degrees per ms, so each 20 ms tick adds 0.72
		// degrees and a full turn takes 500 ticks.
		this.anglePreMS = 360.0f / duration;
	}

	/**
	 * 
	 * @param view 需要旋转的控件
	 */
	public AnimRotate(View view) {
		this(view, DEFAULT_DURATION, DEFAULT_STEP);
	}

	public void startRotate() {
		if (rotateTimer == null) {
			rotateTimer = new Timer();
			rotateTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					rotateHandler.sendEmptyMessage(0);
				}
			}, 0, step);
		}
	}

	public void endRotate() {
		if (rotateTimer != null) {
			rotateTimer.purge();
			rotateTimer.cancel();
			rotateTimer = null;
		}
	}

	private Timer rotateTimer;
	/** 当前角度保存在控件的tag中 */
	private Handler rotateHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The tag must already hold a value whose string parses as a float, such as 0f, before
			// startRotate is called.
			float t = Float.parseFloat(view.getTag().toString());
			t = t + anglePreMS * step;
			if (t >= 360) {
				t = 0;
			}
			view.setRotation(t);
			view.setTag(t);
			return false;
		}
	});
}
