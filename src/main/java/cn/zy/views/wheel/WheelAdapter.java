package cn.zy.views.wheel;

/**
 * Wheel items adapter interface.
 */
public interface WheelAdapter {

	/**
	 * Text for the item at index, counted from zero up to the items count.
	 */
	String getItem(int index);

	int getItemsCount();

	/**
	 * Longest item length, usable for sizing the wheel.
	 */
	int getMaxLength();
}
