/*
 * Shows a dialog for a permission the user has denied and reports the choice through
 * PermissionCallback. The confirm button asks to apply for the stored permission again, and the
 * cancel button calls finish. Both buttons then dismiss the dialog.
 */
package com.beldanor.wk_permission.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldanor.wk_permission.PermissionCallback;
import com.beldanor.wk_permission.R;

public class DenialPermissionDialog extends AlertDialog implements View.OnClickListener {

    private PermissionCallback callback;
    private String permission;

    public DenialPermissionDialog(Context context, String permission, PermissionCallback callback) {
        super(context);
        this.permission = permission;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_denial);
        setCanceledOnTouchOutside(false);

        Button btnSure = (Button) findViewById(R.id.btn_sure);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            callback.finish();
        } else if (v.getId() == R.id.btn_sure) {
            callback.onApplyDenialPermission(permission);
        }
        dismiss();
    }

    /**
     * Left empty so the back key cannot close the dialog. With outside touches also disabled,
     * pressing one of the two buttons is the only way to leave it.
     */
    @Override
    public void onBackPressed() {
        //不执行父类点击事件
    }
}
