/*
 * Base dialog bound to an activity, using default_dialog_style unless a theme is given; show and
 * dismiss do nothing when the dialog is already in the requested state, and any registered click
 * dismisses it by default. Activity launches go through the owning activity with
 * ZYActivityAnimation.
 */
package cn.zy.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.zy.R;
import cn.zy.utils.ZYActivityAnimation;
import cn.zy.utils.ZYToast;

/**
 * 类说明: 自定义父类Dialog
 * 1.如果加载页面后，必须要设置属性，则调用setGravityBottom()
 */
public class ZYDialog extends Dialog implements IZYBase {
	
	protected Activity activity;
	
	public ZYDialog(Activity activity) {
		this(activity, R.style.default_dialog_style);
	}

	public ZYDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}
	
	/**
	 * 设置Dialog位于底部
	 */
	protected void setGravityBottom() {
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and its
		// height fits the content.
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void startAc(Class<?> clazz, boolean isFinishCurrent) {
		startAc(new Intent(activity, clazz), isFinishCurrent);
	}
	
	@Override
	public void startAc(Intent intent, boolean isFinishCurrent) {
		if (isFinishCurrent) {
			// Here the dialog is dismissed before its activity finishes; startAcByScale finishes
			// the activity without this step.
			dismiss();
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
	
	@Override
	public void show() {
		// The guard lets show be called repeatedly without showing the dialog again.
		if (!isShowing()) {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void setViewsClickByID(int... ids) {
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void setViewsClick(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
