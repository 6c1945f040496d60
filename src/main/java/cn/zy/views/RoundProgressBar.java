/*
 * Draws the ProgressBar's progress as a ring: a full background circle in one colour with a
 * progress arc on top that sweeps from a start angle in proportion to progress over max. The
 * constructor reads radius, start angle, colours and stroke widths from styled attributes and sets
 * up a single stroke paint that both drawings reuse, changing only its width and colour. onMeasure
 * sizes the view around the ring and rewrites radius and maxPaintWidth, which onDraw then reads,
 * so drawing relies on a measure pass having run first.
 */
package cn.zy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.zy.R;

public class RoundProgressBar extends ProgressBar {

	private Paint paint = new Paint();

	private int backgroundColor;
	private int backgroundWidth;
	private int progressColor;
	private int progressWidth;
	private int radius = 30;
	private int startAngle;
	/**
	 * Wider of the two stroke widths, set in onMeasure; half of it is inset in onDraw so a stroke
	 * centred on the circle's edge is not clipped.
	 */
	private int maxPaintWidth;

	private RectF rectF = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Unset attributes keep the defaults: radius 30 px, start angle 0, both stroke widths 2
		// px.
		TypedArray ta = context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		radius = ta.getDimensionPixelSize(R.styleable.RoundProgressBar_round_radius, radius);
		startAngle = ta.getInteger(R.styleable.RoundProgressBar_round_start_angle, startAngle);
		backgroundColor = ta.getColor(R.styleable.RoundProgressBar_round_background_color, 0xffd3d6da);
		backgroundWidth = ta.getDimensionPixelSize(R.styleable.RoundProgressBar_round_background_width, 2);
		progressColor = ta.getColor(R.styleable.RoundProgressBar_round_progress_color, 0xfffc00d1);
		progressWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_round_progress_width, 2);

		ta.recycle();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxPaintWidth = Math.max(backgroundWidth, progressWidth);
		// Example: radius 30, no padding, widths 2 and 4 give 30*2 + 4 = 64, so under an at-most
		// spec of 100 both sides resolve to 64 and the radius comes back as (64 - 4) / 2 = 30.
		int expect = radius * 2 + getPaddingStart() + getPaddingEnd() + maxPaintWidth;
		int width = resolveSize(expect, widthMeasureSpec);
		int height = resolveSize(expect, heightMeasureSpec);
		// Radius is recomputed from the resolved size, so an exact or larger size grows the ring
		// past the attribute value; the smaller side is used so the ring fits both.
		radius = (Math.min(width, height) - getPaddingStart() - getPaddingEnd() - maxPaintWidth) / 2;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Shifts the origin so the ring's bounding square starts at (0, 0); horizontal inset uses
		// start padding, vertical uses top padding.
		canvas.translate(getPaddingStart() + maxPaintWidth / 2, getPaddingTop() + maxPaintWidth / 2);

		/** draw background */
		paint.setStrokeWidth(backgroundWidth);
		paint.setColor(backgroundColor);
		canvas.drawCircle(radius, radius, radius, paint);

		/** draw progress */
		int max = getMax();
		paint.setStrokeWidth(progressWidth);
		paint.setColor(progressColor);
		rectF.set(0, 0, radius * 2, radius * 2);
		float progress = getProgress();
		// Sweep in degrees, clockwise from startAngle where 0 is the 3 o'clock position; progress
		// 25 of max 100 gives 25 / 100 * 360 = 90.
		float degree = progress * 1f / max * 360;
		canvas.drawArc(rectF, startAngle, degree, false, paint);

		// Undoes the translate so later drawing on this canvas is not shifted.
		canvas.restore();
	}
}
