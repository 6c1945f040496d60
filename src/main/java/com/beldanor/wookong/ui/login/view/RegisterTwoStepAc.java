/*
 * Final registration step: it collects the password twice and lets the presenter check length and
 * match. It then sends the register request with the phone, area code and SMS code passed from
 * step one. On success the presenter has already saved the user info, and this screen opens the
 * home page.
 */
package com.beldanor.wookong.ui.login.view;

import android.view.View;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;
import com.beldanor.wookong.util.helper.WKIntent;

/**
 * @doc 注册第二步
 */
@SetContentView(R.layout.ac_register_two_step)
public class RegisterTwoStepAc extends WKBaseAc implements ILoginView {

    @FindView
    private EditText et_password;
    @FindView
    private EditText et_confirm_password;
    @FindView
    private EnableButton btn_login;

    private LoginInPresenter loginInPresenter;
    private String phone;
    private String areaCode;
    private String verificationCode;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_login);
        btn_login.setEnableType(et_password, et_confirm_password);
        loginInPresenter = new LoginInPresenter(this);
        // These extras come from the first step's go2RegisterTwoAc call; any key missing from the
        // intent yields null.
        phone = getIntent().getStringExtra("intent_key_phone");
        areaCode = getIntent().getStringExtra("intent_key_area_code");
        verificationCode = getIntent().getStringExtra("intent_verification_code,");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录，进入首页
            case R.id.btn_login:
                // Both fields are passed as typed; the presenter shows any warning.
                loginInPresenter.registerTwo(phone, areaCode, verificationCode, et_password.getText().toString(), et_confirm_password.getText().toString());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void doNextStep() {
        WKIntent.getInstance().go2HomePageAc(activity);
    }
}
