/*
 * Adapter contract giving an icon resource id for each index and an item count.
 */
package cn.zy.views.viewpagerindicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();
}
