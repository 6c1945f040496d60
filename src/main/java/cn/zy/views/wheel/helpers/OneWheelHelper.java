/*
 * Sets up one WheelView as a text picker: it sets the visible rows, adds the optional listener and
 * fills the wheel with the strings at the first item. getCurrentItem is the index into those
 * strings.
 */
package cn.zy.views.wheel.helpers;

import android.app.Activity;

import cn.zy.views.wheel.ArrayWheelAdapter;
import cn.zy.views.wheel.OnWheelChangedListener;
import cn.zy.views.wheel.WheelView;

/**
 * 单个文字滚轮
 */
public class OneWheelHelper {

	private final WheelView wheelView;

	/**
	 * @param listener     选中项变化监听，可为null
	 * @param visibleItems 可见行数
	 */
	public OneWheelHelper(Activity activity, WheelView wheelView, String[] contents, OnWheelChangedListener listener, int visibleItems) {
		this.wheelView = wheelView;
		wheelView.setVisibleItems(visibleItems);
		if (listener != null) {
			wheelView.addChangingListener(listener);
		}
		setContents(contents);
	}

	/**
	 * 换成新的内容并选中第一项
	 */
	public void setContents(String[] contents) {
		wheelView.setAdapter(new ArrayWheelAdapter(contents));
		// setAdapter keeps the old index when it still fits, so this resets it to 0 and fires the
		// listener if it was not 0.
		wheelView.setCurrentItem(0);
	}

	public int getCurrentItem() {
		return wheelView.getCurrentItem();
	}
}
