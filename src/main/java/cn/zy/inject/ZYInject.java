/*
 * Fills Activity and Fragment fields annotated with FindView with views looked up by id, and for
 * an Activity first sets the layout named by a SetContentView class annotation. A FindView value
 * of -1 falls back to an id resource named after the field. Only fields declared directly on the
 * runtime class are scanned, not inherited ones. Reflection failures are printed and that field is
 * left as it was.
 */
package cn.zy.inject;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.zy.constant.ZYConstant;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过注解为Activity、Fragment设置布局并查找控件
 */
public class ZYInject {

	@SuppressWarnings("unused")
	private static final String TAG = "ZYInject";

	public static void injectActivity(Activity activity) {
		// The layout must be set first, or the lookup finds no views.
		setContentView(activity);
		findView(activity);// 查找控件
	}

	/**
	 * The fragment must be attached, since its Activity supplies resources and package name; views
	 * are searched inside the given root, which is returned unchanged.
	 */
	public static View injectFragment(Fragment fragment, View view) {
		Activity activity = fragment.getActivity();
		Resources resources = activity.getResources();
		String pkg = activity.getPackageName();

		Field[] fields = fragment.getClass().getDeclaredFields();
		for (Field field : fields) {
			FindView fv = field.getAnnotation(FindView.class);
			if (null == fv) {
				continue;
			}
			int id = fv.value();
			if (ZYConstant.ID_NONE == id) {
				// A field named playButton resolves to R.id.playButton; getIdentifier returns 0
				// when no such id exists.
				id = resources.getIdentifier(field.getName(), "id", pkg);
			}

			try {
				Object target = view.findViewById(id);
				field.setAccessible(true);
				field.set(fragment, target);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * <aside> <h3>利用反射，遍历Activity类中所有的成员Field(可以理解为所有控件引用)</h3>
	 * 
	 * <pre>
	 * <b>getDeclaredFields:</b>返回 Class 对象表示的类或接口所声明的所有字段
	 * <b>getAnnotation:</b>根据给定的类型，获取 Field 中声明的注释元素
	 * </pre>
	 * 
	 * @param activity
	 */
	private static void findView(Activity activity) {
		Resources resources = activity.getResources();// 获得Activity的资源
		String pkg = activity.getPackageName();// 获得Activity的包名

		Class<?> clazz = activity.getClass();// 获取Activity的字节码对象

		Field[] fields = clazz.getDeclaredFields();// 获取Activity中声明的所有Field(类似View控件的引用)
		for (Field field : fields) {
			FindView fv = field.getAnnotation(FindView.class);
			if (null == fv) { // 若当前field表示的字段中不包含FindView声明式则，继续
				continue;
			}

			int id = fv.value();// 获取FindView声明式中key为value的值(也就是组件ID)
			if (ZYConstant.ID_NONE == id) {// 若FindView对象未设置value，则默认去R.id.xxx(xxx表示该控件的变量名)工程目录下查找id
				id = resources.getIdentifier(field.getName(), ZYConstant.ID, pkg);
			}

			try {
				// getMethod finds public methods, including inherited ones such as
				// Activity.findViewById.
				Method method = clazz.getMethod(ZYConstant.METHOD_FIND_VIEW_BY_ID, int.class);
				Object target = method.invoke(activity, id);
				// Lets private annotated fields be assigned.
				field.setAccessible(true);
				field.set(activity, target);
			} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置setContentView(int)
	 * 
	 * @param activity
	 */
	private static void setContentView(Activity activity) {
		Class<?> clazz = activity.getClass();// 获取Activity的字节码对象
		SetContentView layout = clazz.getAnnotation(SetContentView.class);
		if (null != layout) {
			try {
				Method method = clazz.getMethod(ZYConstant.METHOD_SET_CONTENTVIEW, int.class);
				method.setAccessible(true);
				// Any failure here is caught below and printed, so no layout is set.
				method.invoke(activity, layout.value());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
