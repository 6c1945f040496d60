/*
 * Shows a blurred copy of an image, taken either from a URL through Universal Image Loader or from
 * a given bitmap. In both cases an AsyncFastBlur task draws the source shrunk by a scale factor
 * into a smaller ARGB_8888 bitmap on a background thread, blurs it with FastBlurUtil.doBlur, then
 * sets the result as the drawable on the UI thread. Shrinking first cuts the pixels the blur must
 * process, and the CENTER_CROP scale type stretches the small result back over the view.
 */
package cn.zy.views.fastblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.zy.utils.ZYDensity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FastBlurImageView extends ImageView {

	/**
	 * A factor of 4 quarters each side, leaving one sixteenth of the pixels to blur.
	 */
	public static final int DEFAULT_SCALE_FACTOR = 4;
	public static final int DEFAULT_RADIUS = 4;

	public FastBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setUrl(String url) {
		setUrl(url, DEFAULT_SCALE_FACTOR, DEFAULT_RADIUS);
	}

	public void setUrl(final String url, final int scaleFactor, final int radius) {
		// Null or empty URLs are ignored, leaving the current image in place.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				// Measures with unspecified specs so the size used for the reduced canvas ignores
				// limits from the parent.
				measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// The image is drawn from the origin of the reduced canvas, which has the view's
				// own size.
				new AsyncFastBlur(getMeasuredWidth(), getMeasuredHeight(), 0, 0, scaleFactor, radius).execute(loadedImage);
			}
		});
	}

	public void setBitmap(Bitmap bmp) {
		setBitmap(bmp, DEFAULT_SCALE_FACTOR, DEFAULT_RADIUS);
	}

	public void setBitmap(Bitmap bmp, int scaleFactor, int radius) {
		if (bmp == null) {
			return;
		}
		// Unlike setUrl, the canvas is sized to the screen width and the screen height less the
		// status bar, not to the view.
		int statusBarHeight = ZYDensity.getStatusBarHeight(getContext());
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels - statusBarHeight;
		new AsyncFastBlur(screenWidth, screenHeight, 0, 0, scaleFactor, radius).execute(bmp);
	}

	/**
	 * Inner, not static, so onPostExecute can call setImageDrawable on the owning view.
	 */
	class AsyncFastBlur extends AsyncTask<Bitmap, Integer, Bitmap> {

		private int measuredWidth;
		private int measuredHeight;
		private int scaleFactor;
		private int radius;
		private int top;
		private int left;

		AsyncFastBlur(int measuredWidth, int measuredHeight, int left, int top, int scaleFactor, int radius) {
			super();
			this.measuredWidth = measuredWidth;
			this.measuredHeight = measuredHeight;
			this.left = left;
			this.top = top;
			this.scaleFactor = scaleFactor;
			this.radius = radius;
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap foreground = params[0];
			// Example: a 1080 x 1920 target with factor 4 gives a 270 x 480 bitmap; integer
			// division drops remainders.
			Bitmap background = Bitmap.createBitmap(measuredWidth / scaleFactor, measuredHeight / scaleFactor, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(background);
			// The offset is applied before the scale, so it is divided by the factor by hand; both
			// shown callers pass zero.
			canvas.translate(left / scaleFactor, top / scaleFactor);
			canvas.scale(1 / (float) scaleFactor, 1 / (float) scaleFactor);
			Paint paint = new Paint();
			// Bitmap filtering smooths the downscaled draw before the blur.
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(foreground, 0, 0, paint);
			return FastBlurUtil.doBlur(background, radius, true);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, replacing whatever drawable the view held.
			setImageDrawable(new BitmapDrawable(getResources(), result));
		}
	}
}
