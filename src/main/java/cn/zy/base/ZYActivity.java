/*
 * Base activity that, in onCreate, turns on a translucent status bar on API 19 and above, runs
 * ZYInject on itself and then calls the subclass's initViews. It tracks one visible fragment in
 * currentFG, switching tabs by hiding that fragment and adding or showing another keyed by its
 * simple class name, and forwards activity results to it. Clicks on views registered through the
 * setViewsClick methods finish the activity unless a subclass overrides onClick.
 */
package cn.zy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zy.inject.ZYInject;
import cn.zy.utils.ZYActivityAnimation;
import cn.zy.utils.ZYToast;

/**
 * 类说明: 自定义父类Activity
 */
public abstract class ZYActivity extends AppCompatActivity implements IZYBase {
	
	/** 当前activity */
    protected Activity activity;
    /**用于切换的不同标识Fragment */
    protected Fragment currentFG;
    /** 对应FragmentTab的下标 */
    protected int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
        activity = this;
        // Injection runs before initViews, so fields filled by ZYInject are already set when the
        // subclass builds its views.
        ZYInject.injectActivity(this);
        initViews();
    }

    protected abstract void initViews();
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (currentFG != null) {
    		currentFG.onActivityResult(requestCode, resultCode, data);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
	 * 显示FragmentTab(无动画)
	 * @param resID 布局id
	 * @param fg
	 * @param flag 对应FragmentTab的下标
	 */
    protected void showMultiFragment(int resID, Fragment fg, int flag) {
    	showMultiFragment(resID, fg, flag, -1, -1);
    }
    
    /**
     * 显示FragmentTab(有动画)
     * @param resID 布局id
     * @param fg
     * @param flag 对应FragmentTab的下标
     * @param anim_in 进入动画资源id
     * @param anim_out 出去动画资源id 
     */
    protected void showMultiFragment(int resID, Fragment fg, int flag, int anim_in, int anim_out) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        
        // Passing -1 for both, as the three-argument overload does, skips custom animations.
        if (anim_in != -1 || anim_out != -1) {
			transaction.setCustomAnimations(anim_in, anim_out);
		}
        
        if (currentFG != null ) {
            // Fragments are compared by simple class name, so a new instance of the same class is
            // ignored and the transaction is never committed.
            String currentFGName = currentFG.getClass().getSimpleName();
            String fgName = fg.getClass().getSimpleName();
            if (currentFGName.equals(fgName)) {//新的Fragment与当前显示的Fragment相同，则直接返回
                return;
            } else {
                transaction.hide(currentFG);
            }
        }
        
        String name = fg.getClass().getSimpleName();
        // The tag is the simple class name, so this method keeps one fragment per class in the
        // container and shows the existing one when that class is requested again.
        Fragment targetFragment = fragmentManager.findFragmentByTag(name);
        if (targetFragment == null) {
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost of the change possibly being lost on restore.
            transaction.add(resID, fg, name).commitAllowingStateLoss();
        } else {
            // Shows the instance found by tag, which may differ from the passed one after the
            // activity is recreated.
            transaction.show(targetFragment).commitAllowingStateLoss();
            fg = targetFragment;
        }
        currentFG = fg;
        // 控制变量赋值
        currentTabIndex = flag;
    }
    
    @Override
    public void onClick(View v) {
       // The default reaction to every registered click is closing the activity; subclasses
       // override this to handle specific views.
       finish();
    }
    
    @Override
    public void setViewsClickByID(int... ids) {
    	for (int id : ids) {
			// Each id must exist in the current content view, or findViewById returns null and
			// this line throws.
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
    	showToast(getString(res));
    }
    
    @Override
    public void showToast(String str) {
    	ZYToast.show(this, str);
    }
}
