/*
 * Contract for a pull-to-zoom view of type T that reads styled attributes and exposes its root,
 * zoom and header views plus state flags.
 */
package cn.zy.views.pull2zoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	void handleStyledAttributes(TypedArray typedArray);

	boolean isHideHeader();

	boolean isParallax();

	boolean isPullToZoomEnabled();

	boolean isZooming();

	T getPullRootView();

	View getZoomView();

	View getHeaderView();
}
