/*
 * Drives the startup screen. applyPermission asks for location and storage access. When it
 * succeeds, init hides the environment buttons and schedules a jump to the home page after
 * DELAY_TIME milliseconds using the default environment. A denied permission is requested again on
 * its own, and finish closes the screen. skipNextPage serves both the timer and the manual
 * buttons. It first cancels the pending timer so the home page is opened only once, then stores
 * the chosen environment.
 */
package com.beldanor.wookong.ui.loading.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.beldanor.wk_permission.IPermissionManage;
import com.beldanor.wk_permission.PermissionCallback;
import com.beldanor.wk_permission.PermissionManageImp;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.loading.view.ILoadingView;
import com.beldanor.wookong.util.helper.WKExtraData;

public class LoadingPresenterImp extends WKBasePresenter implements ILoadingPresenter {
    private ILoadingView loadingView;
    private IPermissionManage permissionManage;
    private String environment = "wk_release";
    /**
     * A Handler built without a looper binds to the thread that creates the presenter, so the
     * countdown runs on that thread.
     */
    private Handler handler = new Handler();
    private static final long DELAY_TIME = 3000;

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // skipNextPage already removes this callback, so the second removal has no extra
            // effect.
            skipNextPage(environment);
            handler.removeCallbacks(countDownRunnable);
        }
    };


    public LoadingPresenterImp(ILoadingView iView, Activity activity) {
        this.loadingView = iView;
        // Also set as the base presenter's view, so shared base behaviour reaches the same screen.
        iBaseView = iView;
        PermissionListener permissionListener = new PermissionListener();
        permissionManage = new PermissionManageImp(permissionListener, activity);
    }

    private void init() {
        // Resets to the default on every successful grant before the timer is scheduled.
        environment = "wk_release";
        handler.postDelayed(countDownRunnable, DELAY_TIME);
        loadingView.showSwitchEnvironment(View.GONE);
    }

    @Override
    public void skipNextPage(String environment) {
        handler.removeCallbacks(countDownRunnable);
        setCurrentEnvironment(environment);
        loadingView.skipToHomePage();
    }

    @Override
    public void resultError(String url) {

    }

    @Override
    public void applyPermission() {
        // Clears earlier state first, because this is called again each time the activity returns
        // from another screen.
        permissionManage.clearPermission();
        permissionManage.applyForPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void setCurrentEnvironment(String environment) {
        String curEnv = WKExtraData.getCurEnvironment();
        // curEnv must not be null. Choosing a different environment than the stored one logs the
        // user out before saving the new one, so a login is never reused across environments.
        // WK.setEnvironment runs in both cases.
        if (!curEnv.equals(environment)) {
            WKExtraData.loginOut();
            WKExtraData.saveEnvironment(environment);
        }
        WK.setEnvironment(environment);
    }

    private class PermissionListener implements PermissionCallback {

        @Override
        public void onSuccess() {
            init();
        }

        @Override
        public void onApplyDenialPermission(String permission) {
            // Only the denied permission is requested again, not the full set.
            permissionManage.applyForPermission(permission);
        }

        @Override
        public void finish() {
            loadingView.activityFinish();
        }
    }
}
