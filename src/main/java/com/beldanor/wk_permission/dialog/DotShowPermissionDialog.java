/*
 * Shows a dialog that offers two ways out. The denial button calls PermissionCallback.finish. The
 * setting button opens the app's system settings page through SkipToSystemSettingPageUtil, using
 * the activity the dialog was built with. Either button dismisses the dialog afterwards, and any
 * other view id only dismisses it.
 */
package com.beldanor.wk_permission.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldanor.wk_permission.PermissionCallback;
import com.beldanor.wk_permission.R;
import com.beldanor.wk_permission.util.SkipToSystemSettingPageUtil;

public class DotShowPermissionDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Kept so that the settings jump is started from the same activity that hosts the dialog.
     */
    private Activity activity;
    private PermissionCallback callback;

    public DotShowPermissionDialog(Activity activity, PermissionCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dot_show);
        setCanceledOnTouchOutside(false);

        Button btnDenial = (Button) findViewById(R.id.btn_denial);
        Button btnSetting = (Button) findViewById(R.id.btn_setting);

        btnDenial.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_denial) {
            callback.finish();
        } else if (v.getId() == R.id.btn_setting) {
            /**
             * 跳转到权限开启的具体页面
             */
            SkipToSystemSettingPageUtil.getInstance().skipAppDetailSettingIntent(activity, 0);
        }
        dismiss();
    }

    /**
     * Empty so the back key is ignored and the user must pick one of the two buttons.
     */
    @Override
    public void onBackPressed() {
        //不执行父类点击事件
    }
}
