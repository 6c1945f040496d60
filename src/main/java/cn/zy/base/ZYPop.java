/*
 * Base popup window whose constructors all lead to one that stores the activity and its inflater,
 * applies focus, outside-touch, size and animation settings, then sets the subclass's initView
 * result as content. By default it is full width, wraps its height, is focusable and
 * outside-touchable, and uses the animation_btm_in_btm_out style. Registered clicks dismiss it;
 * setViewsClickByID ignores its ids here.
 */
package cn.zy.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.zy.R;
import cn.zy.utils.ZYActivityAnimation;
import cn.zy.utils.ZYToast;

/**
 * 类说明:自定义父类PopupWindow
 */
public abstract class ZYPop extends PopupWindow implements IZYBase {
	
	protected Activity activity;
	protected LayoutInflater layoutinflater;
	
	//默认动画效果
	public ZYPop(Activity activity) {
		this(activity, true, true, FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, R.style.animation_btm_in_btm_out);
	}
	
	//自定义动画效果
	public ZYPop(Activity activity, int animationStyle) {
		this(activity, true, true, FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, animationStyle);
	}
	//默认动画效果
	public ZYPop(Activity activity, boolean isFocusable, boolean isOutsideTouchable) {
		this(activity, isFocusable, isOutsideTouchable, FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, R.style.animation_btm_in_btm_out);
	}
	
	//自定义动画效果
	public ZYPop(Activity activity, boolean isFocusable, boolean isOutsideTouchable, int animationStyle) {
		this(activity, isFocusable, isOutsideTouchable, FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, animationStyle);
	}
	
	//自定义宽高及动画效果
	public ZYPop(Activity activity, boolean isFocusable, boolean isOutsideTouchable, int width, int height, int animationStyle) {
		super(activity);
		
		this.activity = activity;
		layoutinflater = activity.getLayoutInflater();
		
		initPop(isFocusable, isOutsideTouchable, width, height, animationStyle);
		// initView is called from the constructor, so subclass field initializers have not yet run
		// when it executes; it can rely only on activity and layoutinflater, which are set just
		// before.
		setContentView(initView());
	}
	/**
	 * 初始化Pop相关信息
	 * @param isFocusable 
	 * @param isOutsideTouchable 
	 * @param width 
	 * @param height 
	 * @param animationStyle 动画效果(无动画：0)
	 */
	private void initPop(boolean isFocusable, boolean isOutsideTouchable, int width, int height, int animationStyle) {
		// 设置触发事件可以获得
		setFocusable(isFocusable);
		setOutsideTouchable(isOutsideTouchable);
		// A null background removes any default background drawable, so the content view's own
		// background is what shows.
		setBackgroundDrawable(null);
		 // 设置弹出窗体的宽和高
		setWidth(width);
		// Width and height accept MATCH_PARENT (-1), WRAP_CONTENT (-2) or a size in pixels.
		setHeight(height);
		// 设置弹出窗体动画效果
		setAnimationStyle(animationStyle);
	}
	/**
	 * 该方法用于设置contentView根布局
	 */
	protected abstract View initView();
	
	@Override
	public void startAc(Class<?> clazz, boolean isFinishCurrent) {
		startAc(new Intent(activity, clazz), isFinishCurrent);
	}
	
	@Override
	public void startAc(Intent intent, boolean isFinishCurrent) {
		if (isFinishCurrent) {
			activity.finish();
		}
		ZYActivityAnimation.startMove(activity, intent);
	}
	
	@Override
	public void startAcByScale(Class<?> clazz, boolean isFinishCurrent) {
		startAcByScale(new Intent(activity, clazz), isFinishCurrent);
	}
	
	@Override
	public void startAcByScale(Intent intent, boolean isFinishCurrent) {
		if (isFinishCurrent) {
			activity.finish();
		}
		ZYActivityAnimation.startScale(activity, intent);
	}
	
	@Override
	public void showToast(int res) {
		showToast(activity.getString(res));
	}
	
	@Override
	public void showToast(String str) {
		ZYToast.show(activity, str);
	}

	/**
	 * Ids are not looked up here; subclasses pass views found in their content view to
	 * setViewsClick instead.
	 */
	@Override
	public void setViewsClickByID(int... ids) {
		
	}
	
	@Override
	public void setViewsClick(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any registered view's click closes the popup unless a subclass overrides onClick.
		dismiss();
	}

}
