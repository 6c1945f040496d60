/*
 * Start screen that keeps the user for at least three seconds while the location permission
 * request finishes, then opens the home page. Two flags guard navigation: a delayed Runnable sets
 * one, and the permission request call or its result sets the other. doNextStep goes on only when
 * both are true, so whichever finishes last moves the app on. A radio group switches between the
 * dev, beta and release environments; choosing one that differs from the saved environment logs
 * the user out and saves the new choice.
 */
package com.beldanor.wookong.ui.login.view;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;

@SetContentView(R.layout.ac_start_page)
public class StartPageAc extends WKBaseAc {

    @FindView
    private RadioGroup rg_environment;
    @FindView
    private RadioButton rb_debug;
    @FindView
    private RadioButton rb_beta;
    @FindView
    private RadioButton rb_release;
    private boolean isSettingPermission = false;
    private boolean isCountDown = false;

    @Override
    protected void initViews() {
        setDebugBtnVisible(rg_environment);

        // If requestSelfPermissions returns true, the permission gate is open at once; otherwise
        // it stays closed until onRequestPermissionsResult sets it.
        isSettingPermission = Permission.getInstance().requestSelfPermissions(activity,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});

        // The Handler uses the current thread's looper; after 3000 ms the runnable opens the timer
        // gate.
        new Handler().postDelayed(runnable, 3000);

        // WK starts in wk_release each time the page is created; only the listener below changes
        // it.
        WK.setEnvironment("wk_release");

        rg_environment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                if (checkID == R.id.rb_debug) {
                    // The saved login is cleared only when the choice differs from the saved
                    // environment, so checking the current one again keeps the session.
                    // getCurEnvironment must not return null here, or equals throws.
                    if (!WKExtraData.getCurEnvironment().equals("wk_dev")) {
                        WKExtraData.loginOut();
                        WKExtraData.saveEnvironment("wk_dev");
                    }
                    WK.setEnvironment("wk_dev");
                } else if (checkID == R.id.rb_beta) {
                    if (!WKExtraData.getCurEnvironment().equals("wk_beta")) {
                        WKExtraData.loginOut();
                        WKExtraData.saveEnvironment("wk_beta");
                    }
                    WK.setEnvironment("wk_beta");
                } else if (checkID == R.id.rb_release) {
                    if (!WKExtraData.getCurEnvironment().equals("wk_release")) {
                        WKExtraData.loginOut();
                        WKExtraData.saveEnvironment("wk_release");
                    }
                    WK.setEnvironment("wk_release");
                }
            }
        });
    }

    private void initCheckBtn() {
        // Maps the saved environment to its radio button; an unknown value checks the debug
        // button, and a null value makes the String switch throw NullPointerException.
        String env = WKExtraData.getCurEnvironment();
        switch (env) {
            case "wk_dev":
                rb_debug.setChecked(true);
                break;
            case "wk_beta":
                rb_beta.setChecked(true);
                break;
            case "wk_release":
                rb_release.setChecked(true);
                break;
            default:
                rb_debug.setChecked(true);
                break;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isCountDown = true;
            doNextStep();
        }
    };

    public void doNextStep() {
        if (isSettingPermission && isCountDown) {
            WKIntent.getInstance().go2HomePageAc(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success and failure both open the permission gate, so refusing the location permissions
        // does not stop the app from moving on.
        Permission.getInstance().checkSelfPermission(permissions, grantResults, new Permission.OnPermissionRequestCallback() {
            @Override
            public void onSuccess() {
                isSettingPermission = true;
                doNextStep();
            }

            @Override
            public void onFail(String[] noApplyPermission) {
                isSettingPermission = true;
                doNextStep();
            }
        });
    }
}
