/*
 * Second step, which sets a new password. Phone, old password, code and the return flag come from
 * the launching intent in initViews. Confirm passes them, with both typed passwords, to the
 * presenter, which calls doNextStep on success.
 */
package com.beldanor.wookong.ui.login.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;

/**
 * @doc 设置新密码：找回密码（验证码）或修改密码（已验证的旧密码）的第二步
 */
@SetContentView(R.layout.ac_setting_password)
public class SettingPasswordAc extends WKBaseAc implements ILoginView {
    @FindView
    private EditText et_password;
    @FindView
    private EditText et_confirm_password;
    @FindView
    private EnableButton btn_confirm;

    private LoginInPresenter presenter;
    /**
     * oldPsd is empty on the retrieve path (the SMS code stands in for it) and set after
     * ChangePasswordAc checked it.
     */
    private String phone, oldPsd, code;
    private boolean isGo2Login;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_confirm);
        // Confirm is enabled once both fields have text; whether the two match is left to
        // settingPsd.
        btn_confirm.setEnableType(et_password, et_confirm_password);
        presenter = new LoginInPresenter(this);
        // getStringExtra yields null for any extra the launching screen did not put.
        phone = getIntent().getStringExtra(Constant.INTENT_KEY_PHONE);
        oldPsd = getIntent().getStringExtra(Constant.INTENT_KEY_OLD_PASSWORD);
        code = getIntent().getStringExtra(Constant.INTENT_VERIFICATION_CODE);
        isGo2Login = getIntent().getBooleanExtra(Constant.INTENT_KEY_IS_GO2_LOGIN, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                presenter.settingPsd(phone, oldPsd, et_password.getText().toString(), et_confirm_password.getText().toString(), code);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Opened from the login screen, the user goes back to it (closing what lies above it) to log in
     * with the new password; otherwise back to where the change started.
     */
    @Override
    public void doNextStep() {
        showToast(R.string.setting_password_success);
        if (isGo2Login) {
            Intent intent = new Intent(activity, LoginAc.class);
            // CLEAR_TOP finishes the activities above an existing LoginAc, and SINGLE_TOP reuses
            // that instance instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Finished in both branches, so this screen never stays on the stack after a success.
        finish();
    }
}
