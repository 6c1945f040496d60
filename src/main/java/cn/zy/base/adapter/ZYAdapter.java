/*
 * Base list adapter that keeps the host Activity, its layout inflater and one of two data sources,
 * a list or an array, for subclasses to build rows from. The setters swap a source and call
 * notifyDataSetChanged so attached views redraw. When both sources are set, the list wins in
 * getCount and getItem.
 */
package cn.zy.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter抽象基类
 */
public abstract class ZYAdapter<T> extends BaseAdapter {

	protected Activity activity;// adapter要引用的Activity
	protected LayoutInflater layoutInflater;// 布局填充器
	protected T[] array;// 数据来源(类似String[]这样的数组)
	protected ArrayList<T> arrayList;// 数据来源（ArrayList可以看作是动态数组）

	public ZYAdapter(Activity activity) {
		this.activity = activity;
		layoutInflater = activity.getLayoutInflater();
	}

	public ZYAdapter(Activity activity, ArrayList<T> arrayList) {
		this(activity);
		this.arrayList = arrayList;
	}

	public ZYAdapter(Activity activity, T[] array) {
		this(activity);
		this.array = array;
	}

	public void setArrayList(ArrayList<T> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	public void setArray(T[] array) {
		this.array = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is checked before the array; with neither set the count is 0, so no rows are
		// requested.
		if (null != arrayList) {
			return arrayList.size();
		}
		if (null != array) {
			return array.length;
		}
		return 0;
	}

	@Override
	public T getItem(int position) {
		if (null != arrayList) {
			return arrayList.get(position);
		}
		if (null != array) {
			return array[position];
		}
		return null;
	}

	/**
	 * 获取字符串资源
	 * @param resId  R.string.XXX
	 * @param formatArgs  占位符替换参数
	 * @return 字符串
	 */
	protected String getString(int resId, Object... formatArgs) {
		// A varargs call with no extra arguments passes an empty array, not null, so this branch
		// runs unless null is passed explicitly.
		if (null != formatArgs) {
			return activity.getString(resId, formatArgs);
		}
		return activity.getString(resId);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item that moves gets a different id.
		return position;
	}

}
