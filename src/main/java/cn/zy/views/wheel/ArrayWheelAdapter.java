/*
 * Serves a fixed array of texts to a wheel; an index outside the array returns null instead of
 * throwing.
 */
package cn.zy.views.wheel;

/**
 * Wheel adapter over a fixed array of texts.
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaxLength() {
		// Gives 0 for an empty array; otherwise the character count of the longest item.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
