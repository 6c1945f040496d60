/*
 * First screen of password recovery. The code button asks LoginInPresenter for an SMS code, and
 * the presenter's getVerifyCode callback starts the countdown; a registered SMS listener fills in
 * the code when the message arrives. Next step checks both fields locally and asks the presenter
 * to verify the code. On the doNextStep callback the screen records timing statistics, hands phone
 * and code to the password-setting screen and finishes. The SMS listener registered in initViews
 * is removed in onDestroy.
 */
package com.beldanor.wookong.ui.login.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.view.VerifyCodeButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;
import com.beldanor.wookong.util.receiver.OnSmsReceiveListener;

/**
 * @doc 找回密码第一步：手机号和短信验证码，验证通过后设置新密码
 */
@SetContentView(R.layout.ac_retrieve_password)
public class RetrievePasswordAc extends WKBaseAc implements ILoginView, IVerifyCodeView, OnSmsReceiveListener {
    @FindView
    private EditText et_account;
    @FindView
    private EditText et_verification_code;
    @FindView
    private VerifyCodeButton btn_verification_code;
    @FindView
    private EnableButton btn_next_step;

    /**
     * Fixed country code sent with every code request; nothing on this screen changes it.
     */
    private String countryCode = "+86";
    private LoginInPresenter presenter;
    /**
     * True when opened from the login screen, which the new password then leads back to.
     */
    private boolean isGo2Login;
    /**
     * Set when the screen is built; doNextStep reports the time from here to the accepted code.
     */
    private long startTime;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_verification_code, R.id.btn_next_step);
        // Next step stays disabled until both the phone field and the code field hold text.
        btn_next_step.setEnableType(et_account, et_verification_code);
        btn_verification_code.setDefaultBackground(getDrawableRes(R.drawable.rectangle_btn_orange))
                .setBackwardsTimeBackground(getDrawableRes(R.drawable.rectangle_btn_gray));
        // The code button's enabled state is tied to the phone field only.
        btn_verification_code.setEnableType(et_account);
        presenter = new LoginInPresenter(this, this);
        presenter.registerSmsListener(this, this);
        isGo2Login = getIntent().getBooleanExtra(Constant.INTENT_KEY_IS_GO2_LOGIN, false);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.btn_verification_code:
                presenter.getVerifyCode(activity, Constant.LABEL_ALTERATION, countryCode, et_account.getText().toString());
                break;
            case R.id.btn_next_step:
                // The local checks short-circuit, so an invalid phone never reaches the code check
                // or the server.
                if (presenter.checkAccount(et_account.getText().toString())
                        && presenter.checkVerificationCode(et_verification_code.getText().toString())) {
                    presenter.isVerifyCode(et_account.getText().toString(), et_verification_code.getText().toString());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void getVerifyCode() {
        // Called back by the presenter; the countdown begins here rather than on the tap itself.
        btn_verification_code.doBackwardTime();
    }

    /**
     * The code was accepted; it goes on with the phone, and the empty old password makes the next
     * screen use SEEK_PASSWORD.
     */
    @Override
    public void doNextStep() {
        String phone = et_account.getText().toString();
        String code = et_verification_code.getText().toString();
        WKStatistics.getInstance().forgetPswStatistics(activity, phone, code, startTime, System.currentTimeMillis());
        WKIntent.getInstance().go2SettingPasswordAc(activity, phone, null, code, isGo2Login);
        // Finishing removes this step, so going back from the next screen does not return here.
        finish();
    }

    @Override
    public void onReceive(String code) {
        // A code read from the SMS replaces anything typed; the text change also rechecks the
        // next-step button through its watcher.
        et_verification_code.setText(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unRegisterSmsListener(this);
    }

    /**
     * As in RegisterOneStepAc: after the READ_SMS prompt the code is requested again; without the
     * permission the code is typed by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permission.getInstance().checkSelfPermission(permissions, grantResults, new Permission.OnPermissionRequestCallback() {
            @Override
            public void onSuccess() {
                presenter.getVerifyCode(activity, Constant.LABEL_ALTERATION, countryCode, et_account.getText().toString());
            }

            @Override
            public void onFail(String[] permissions) {
                // Without the permission the SMS listener is dropped before the request, so no
                // automatic fill is attempted.
                presenter.unRegisterSmsListener(RetrievePasswordAc.this);
                presenter.getVerifyCode(activity, Constant.LABEL_ALTERATION, countryCode, et_account.getText().toString());
            }
        });
    }
}
