package cn.zy.base;

import android.content.Intent;
import android.view.View;

/**
 * 接口说明:当Activity继承ZYActivity时，或者Fragment继承ZYFragment时，或者Dialog继承ZYDialog时，或者PopupWindow继承ZYPop时
 * 1：可以直接调用startAc()和startAcByScale()
 * 2：可以直接调用setViewsClick()和setViewsClickByID()
 * 3：可以直接调用onClick(View v)
 */
public interface IZYBase extends View.OnClickListener {
	
	/** 
	 * 根据id批量设置控件点击事件 
	 */
	public void setViewsClickByID(int... ids);
	
	/** 
	 * 批量设置控件点击事件 
	 */
	public void setViewsClick(View... views);
	
	/** 
	 * 跳转到其他Activity
	 */
	public void startAc(Class<?> clazz, boolean isFinishCurrent);
	
	/** 
	 * 跳转到其他Activity
	 */
	public void startAc(Intent intent, boolean isFinishCurrent);
	
	/**
	 * 跳转到其他Activity
	 */
	public void startAcByScale(Class<?> clazz, boolean isFinishCurrent);
	
	/**
	 * 跳转到其他Activity
	 */
	public void startAcByScale(Intent intent, boolean isFinishCurrent);


	/** 
	 * 输出吐司 
	 */
	public void showToast(int res);
	
	/** 
	 * 输出吐司 
	 */
	public void showToast(String str);
}
