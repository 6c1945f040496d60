/*
 * refresh() turns FFT bytes into 32 bar levels from 0 to 1 and invalidates the view; onDraw scales
 * those levels to the view's height, bars growing up from the bottom.
 */
package cn.zy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of the audio spectrum: refresh() takes Visualizer FFT bytes (pairs of real and
 * imaginary parts after the first pair) and draws the magnitude of the first bins as bars.
 */
public class AudioChartView extends View {

	/**
	 * Bars show bins 1 to 32; bin 0, the first pair, is skipped.
	 */
	private static final int BAR_COUNT = 32;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] levels = new float[BAR_COUNT];

	public AudioChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x3f, 0x9b, 0xf7));
	}

	public void refresh(byte[] fft) {
		for (int i = 0; i < BAR_COUNT; i++) {
			int k = i + 1;
			// When the array is too short, the missing bars are set to 0.
			if (2 * k + 1 < fft.length) {
				// For example, parts 90 and 90 give a magnitude of about 127.3, which becomes a
				// level of about 0.70.
				float magnitude = (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
				// A byte part is at most 128, so the magnitude is at most 128 * sqrt(2).
				levels[i] = Math.min(1f, magnitude / 181f);
			} else {
				levels[i] = 0;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float barWidth = getWidth() / (float) BAR_COUNT;
		int height = getHeight();
		for (int i = 0; i < BAR_COUNT; i++) {
			// For example, level 0.5 in a 200 px tall view puts the top at 100.
			float top = height - levels[i] * height;
			// A 1 px inset on each side leaves a gap between bars.
			canvas.drawRect(i * barWidth + 1, top, (i + 1) * barWidth - 1, height, paint);
		}
	}
}
