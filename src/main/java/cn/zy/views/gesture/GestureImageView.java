/*
 * gestureMatrix holds the user's zoom and pan and is concatenated onto the canvas before ImageView
 * draws, so it scales the laid-out image as a whole. Only after enable() do touch events go to a
 * ScaleGestureDetector and a GestureDetector; before that the view acts as a plain ImageView.
 * Every pan or zoom is followed by fixTranslation, which clamps the offset so the scaled content
 * never exposes the view's edges. The animation helpers use view properties (scale, translation
 * and a top-left pivot), not the matrix.
 */
package cn.zy.views.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that, once enable() is called, zooms with two fingers (1x to 3x), pans while zoomed,
 * resets on double tap and reports single taps as clicks. The zoom is drawn over whatever the
 * scale type shows. getInfo/animaFrom/animaTo animate the view between its own screen rect and
 * another one.
 */
public class GestureImageView extends ImageView {

	/**
	 * Upper zoom limit; the lower limit is 1, the unzoomed view.
	 */
	private static final float MAX_SCALE = 3f;
	private static final long ANIMA_DURATION = 300;

	private boolean gestureEnabled;
	private final Matrix gestureMatrix = new Matrix();
	/**
	 * Scratch array for Matrix.getValues, reused on every touch event.
	 */
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the resulting scale to 1..3 and turns it back into a relative factor; for
				// example, at 2.5 with a gesture factor of 1.5, the target 3.75 clamps to 3, so
				// factor is 1.2.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				// Scaling about the focus point keeps the spot under the fingers still.
				gestureMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances run opposite to the finger, so negating them moves the content
				// with the finger.
				gestureMatrix.postTranslate(-distanceX, -distanceY);
				fixTranslation();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Returns to scale 1 with no offset.
				gestureMatrix.reset();
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onTouchEvent consumes every event while enabled, so a confirmed single tap is
				// turned into a click here for OnClickListener.
				return performClick();
			}
		});
	}

	/**
	 * 开启手势缩放
	 */
	public void enable() {
		gestureEnabled = true;
	}

	/**
	 * 控件在屏幕上的位置
	 */
	public RectF getInfo() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Uses screen coordinates, so rects from views under different parents can be compared.
		return new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
	}

	/**
	 * 从info的位置和大小动画到自身位置
	 */
	public void animaFrom(RectF info) {
		RectF self = getInfo();
		// A top-left pivot makes the translation equal the offset between top-left corners at any
		// scale.
		setPivotX(0);
		setPivotY(0);
		// For example, info 100 px wide and this view 400 px wide start at scale 0.25.
		setScaleX(info.width() / self.width());
		setScaleY(info.height() / self.height());
		setTranslationX(info.left - self.left);
		setTranslationY(info.top - self.top);
		animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(ANIMA_DURATION).start();
	}

	/**
	 * 从自身位置动画到info的位置和大小，结束后执行completeCallback
	 */
	public void animaTo(RectF info, Runnable completeCallback) {
		RectF self = getInfo();
		setPivotX(0);
		setPivotY(0);
		// The animated properties keep their end values, so the view stays at info's size and
		// place afterwards.
		animate().scaleX(info.width() / self.width()).scaleY(info.height() / self.height())
				.translationX(info.left - self.left).translationY(info.top - self.top)
				.setDuration(ANIMA_DURATION).withEndAction(completeCallback).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gestureEnabled) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// A zoomed image keeps the drag, so a parent pager does not turn the page.
		getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		// Consuming every event while enabled lets the detectors see the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Applied before ImageView's own drawing, so it sits on top of the image matrix.
		canvas.concat(gestureMatrix);
		super.onDraw(canvas);
		canvas.restore();
	}

	private float getScale() {
		gestureMatrix.getValues(values);
		// Only scale and translation are ever posted, so MSCALE_X is the current zoom.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Keeps the zoomed content covering the whole view.
	 */
	private void fixTranslation() {
		gestureMatrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		// For example, a width of 400 at scale 2 allows x from -400 to 0.
		float minX = getWidth() - getWidth() * scale;
		float minY = getHeight() - getHeight() * scale;
		float x = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
		float y = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
		// Posts only the difference, which leaves the scale unchanged.
		gestureMatrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
		invalidate();
	}
}
