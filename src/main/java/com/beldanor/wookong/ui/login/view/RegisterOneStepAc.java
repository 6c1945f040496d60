/*
 * First registration step: the user enters a phone number, requests an SMS code, and submits it
 * for server verification before moving to the password step. Requesting a code needs READ_SMS.
 * The SMS receiver registered in initViews delivers codes to onReceive, which writes them into the
 * field, and it is unregistered in onDestroy. Success arrives through two interfaces:
 * getVerifyCode starts the button countdown after a send, and doNextStep opens step two with
 * phone, area code and code.
 */
package com.beldanor.wookong.ui.login.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.view.VerifyCodeButton;
import com.beldanor.wookong.custom.widget.VerificationDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;
import com.beldanor.wookong.util.receiver.OnSmsReceiveListener;

/**
 * @doc 注册第一步
 */
@SetContentView(R.layout.ac_register_one_step)
public class RegisterOneStepAc extends WKBaseAc implements ILoginView, IVerifyCodeView, OnSmsReceiveListener {
    @FindView
    private EditText et_account;
    @FindView
    private EditText et_verification_code;
    @FindView
    private EditText et_invitation_code;
    @FindView
    private TextView tv_user_agreement;
    @FindView
    private TextView tv_login;
    @FindView
    private TextView tv_area_code;
    @FindView
    private TextView tv_have_not_verification_code;
    @FindView
    private VerifyCodeButton btn_verification_code;
    @FindView
    private EnableButton btn_next_step;
    @FindView
    private TextView tv_warning_msg;
    @FindView
    private CheckBox cb_user_agreement;

    /**
     * Default area code, sent on to the second step and to the no-code dialog; nothing on this
     * screen changes it.
     */
    private String countryCode = "+86";
    private LoginInPresenter loginInPresenter;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_have_not_verification_code, R.id.btn_verification_code,
                R.id.tv_login, R.id.btn_next_step, R.id.tv_user_protocol);
        btn_next_step.setEnableType(et_account, et_verification_code);
        btn_verification_code.setDefaultBackground(getDrawableRes(R.drawable.rectangle_btn_orange))
                .setBackwardsTimeBackground(getDrawableRes(R.drawable.rectangle_btn_gray));
        btn_verification_code.setEnableType(et_account);
        // The two-view constructor is used because this screen also receives the code-sent
        // callback.
        loginInPresenter = new LoginInPresenter(this,this);
        // Registered at start so a code arriving any time before destroy can be filled in.
        loginInPresenter.registerSmsListener(this, this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // The agreement box is checked first; only then is the code sent for verification,
                // and the account itself is not validated on this path.
                if (cb_user_agreement.isChecked()) {
                    loginInPresenter.isVerifyCode(et_account.getText().toString(), et_verification_code.getText().toString());
                } else {
                    showOrangeErrorMsg(getString(R.string.need_select_protocol));
                }
                break;
            //获取验证码
            case R.id.btn_verification_code:
                // If READ_SMS must still be granted, the request is repeated from
                // onRequestPermissionsResult.
                loginInPresenter.getVerifyCode(activity, "register", countryCode, et_account.getText().toString());
                break;
            //没有收到验证码
            case R.id.tv_have_not_verification_code:
                new VerificationDialog(RegisterOneStepAc.this, countryCode, et_account.getText().toString()).show();
                break;
            //已有账号，直接登陆
            case R.id.tv_login:
                // HomePageAc is given as the screen to open after a successful login.
                WKIntent.getInstance().go2LoginAc(activity, HomePageAc.class);
                break;
            case R.id.tv_user_protocol:
                WKIntent.getInstance().go2UserProtocolAc(activity);
                WKStatistics.getInstance().userProtocolStatistics(activity);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void getVerifyCode() {
        //进行验证码读秒
        btn_verification_code.doBackwardTime();
    }

    @Override
    public void doNextStep() {
        // The code is forwarded so step two can include it in the register request.
        WKIntent.getInstance().go2RegisterTwoAc(activity, et_account.getText().toString(), countryCode, et_verification_code.getText().toString());

    }

    @Override
    public void onReceive(String code) {
        et_verification_code.setText(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initViews; unRegisterSmsListener does nothing if
        // onFail already removed it.
        loginInPresenter.unRegisterSmsListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes repeat the code request; a refusal first unregisters the SMS listener.
        Permission.getInstance().checkSelfPermission(permissions, grantResults, new Permission.OnPermissionRequestCallback() {
            @Override
            public void onSuccess() {
                loginInPresenter.getVerifyCode(activity, "register", countryCode, et_account.getText().toString());
            }

            @Override
            public void onFail(String[] permissions) {
                loginInPresenter.unRegisterSmsListener(RegisterOneStepAc.this);
                loginInPresenter.getVerifyCode(activity, "register", countryCode, et_account.getText().toString());
            }
        });
    }
}
