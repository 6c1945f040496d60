/*
 * Shows a photo full size over a fading background: zooming in loads the URL into the gesture
 * image view, attaches a fade-in to the background, makes the frame visible and animates the photo
 * from the source view's info. Zooming out attaches a fade-out and animates the photo back, hiding
 * the frame once the callback given to animaTo runs. Both methods use the three view fields, which
 * must be assigned before either is called.
 */
package cn.zy.views.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.utils.ZYLog;

import com.nostra13.universalimageloader.core.ImageLoader;

@Deprecated
public class ZoomPhotoView extends LinearLayout {

	private GestureImageView photo_full_view;
	private ImageView img_full_bg;
	private FrameLayout frameLayout;
	private View view;

	/**
	 * Both fades last 1500 ms.
	 */
	private static final long ZOOM_IN_DURATION = 1500;
	private static final long ZOOM_OUT_DURATION = 1500;
	private Animation zoomInAnimation;
	private Animation zoomOutAnimation;

	public ZoomPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		zoomInAnimation = new AlphaAnimation(0, 1);
		zoomOutAnimation = new AlphaAnimation(1, 0);
		zoomInAnimation.setDuration(ZOOM_IN_DURATION);
		zoomOutAnimation.setDuration(ZOOM_OUT_DURATION);
	}

	// for zooming in
	public void zoomInPhoto(GestureImageView bean, String url, Animation.AnimationListener listener) {
		ImageLoader.getInstance().displayImage(url, photo_full_view);
		img_full_bg.setAnimation(zoomInAnimation);
		frameLayout.setVisibility(View.VISIBLE);
		photo_full_view.animaFrom(bean.getInfo());
		ZYLog.i("ZoomPhotoViewTAG", "info===" + bean.getInfo());
		// The listener is stored on the shared fade-in animation, so it stays for later zoom-ins;
		// passing null keeps any earlier listener.
		if (listener != null) {
			zoomInAnimation.setAnimationListener(listener);
		}
	}

	// for zooming out
	public void zoomOutPhoto(GestureImageView bean, String url) {
		ImageLoader.getInstance().displayImage(url, photo_full_view);
		img_full_bg.setAnimation(zoomOutAnimation);
		ZYLog.i("ZoomPhotoViewTAG", "info===" + bean);
		photo_full_view.animaTo(bean.getInfo(), new Runnable() {
			@Override
			public void run() {
				frameLayout.setVisibility(View.GONE);
			}
		});
	}

	public boolean isZoom() {
		return false;
	}

}
