/*
 * Base fragment that inflates the layout id from getRootViewID, hands it to ZYInject and returns
 * what injection returns as the fragment view. The host activity is cached only in
 * onActivityCreated, so the launch and toast helpers return without doing anything while it is
 * still null. Visibility and resume/pause changes are logged with the class name.
 */
package cn.zy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.inject.ZYInject;
import cn.zy.utils.ZYActivityAnimation;
import cn.zy.utils.ZYLog;
import cn.zy.utils.ZYToast;

/**
 * 类说明:自定义父类 Fragment
 */
public abstract class ZYFragment extends Fragment implements IZYBase {

	protected Activity activity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, layout_ attributes on the layout root are not turned into layout
		// params.
		View view = inflater.inflate(getRootViewID(), null);
		return ZYInject.injectFragment(this, view);
	}

	protected abstract int getRootViewID();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		ZYLog.i(getClass().getSimpleName() + " isHidden === " + hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		ZYLog.i(getClass().getSimpleName() + " onResume()");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ZYLog.i(getClass().getSimpleName() + " onPause()");
	}

	/**
	 * Does nothing by default, unlike the activity, dialog and pop bases; subclasses override it
	 * to react to registered views.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void setViewsClickByID(int... ids) {
		// getView is null before onCreateView returns or after the view is destroyed, in which
		// case no listener is set.
		View rootFragment = getView();
		if (rootFragment != null) {
			for (int id : ids) {
				rootFragment.findViewById(id).setOnClickListener(this);
			}
		}
	}

	@Override
	public void setViewsClick(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void startAc(Class<?> clazz, boolean isFinishCurrent) {
		if (activity == null) {
			return;
		}
		startAc(new Intent(activity, clazz), isFinishCurrent);
	}

	@Override
	public void startAc(Intent intent, boolean isFinishCurrent) {
		if (activity == null) {
			return;
		}
		// Finishing the host activity also ends this fragment.
		if (isFinishCurrent) {
			activity.finish();
		}
		ZYActivityAnimation.startMove(activity, intent);
	}

	@Override
	public void startAcByScale(Class<?> clazz, boolean isFinishCurrent) {
		if (activity == null) {
			return;
		}
		startAcByScale(new Intent(activity, clazz), isFinishCurrent);
	}

	@Override
	public void startAcByScale(Intent intent, boolean isFinishCurrent) {
		if (activity == null) {
			return;
		}
		if (isFinishCurrent) {
			activity.finish();
		}
		ZYActivityAnimation.startScale(activity, intent);
	}

	/** 
	 * 跳转到其他Activity,且需要返回新Activity处理的结果 
	 */
	public void startAcForRes(Intent intent, int requestCode) {
		if (activity == null) {
			return;
		}
	      ZYActivityAnimation.startMove(activity, intent, requestCode);
	}
	
	@Override
	public void showToast(int res) {
		showToast(getString(res));
	}

	@Override
	public void showToast(String str) {
		if (activity == null) {
			return;
		}
		ZYToast.show(activity, str);
	}

}
