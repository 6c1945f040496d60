/*
 * Lays out children like a RelativeLayout but, from API 19 on, makes the measured height larger by
 * the status bar height. That height is kept in one static field shared by all instances, filled
 * by the first instance constructed while it is still zero.
 */
package cn.zy.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.zy.utils.ZYDensity;

public class StatusBarTitleLayout extends RelativeLayout {

	public static int statusBarHeight;

	public StatusBarTitleLayout(Context context) {
		this(context, null);
	}

	public StatusBarTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBarTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only looked up while zero, so later instances reuse the first value.
		if (statusBarHeight == 0) {
			statusBarHeight = ZYDensity.getStatusBarHeight(context);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Below API 19 the layout measures as usual with no extra height.
		if (Build.VERSION.SDK_INT >= 19) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				// Extra measure pass to learn the wrapped height; for example, content measuring
				// 48 px with a 24 px status bar ends as an exact 72 px.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				height = getMeasuredHeight();
			}
			// Forces an exact height of the given size, or the wrapped size when the parent did
			// not request an exact one, plus the status bar.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + statusBarHeight, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
