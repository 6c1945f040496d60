/*
 * Login screen: it sends the typed account and password through LoginInPresenter. Once the
 * presenter reports success, it goes either to a target screen given by the caller or to the home
 * page. The forgot-password and register links open their own screens.
 */
package com.beldanor.wookong.ui.login.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

/**
 * @doc 登录界面
 */
@SetContentView(R.layout.ac_login)
public class LoginAc extends WKBaseAc implements ILoginView {
    @FindView
    private EditText et_account;
    @FindView
    private EditText et_password;
    @FindView
    private EnableButton btn_login;

    private LoginInPresenter loginInPresenter;
    /**
     * Optional screen to open after login, read from the intent; null means go to the home page.
     */
    private Class clazz;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_login, R.id.tv_forget_password,
                R.id.tv_register_new_account);
        loginInPresenter = new LoginInPresenter(this);
        btn_login.setEnableType(et_account, et_password);
        clazz = (Class) getIntent().getSerializableExtra("intent_key_login_jump_class");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录
            case R.id.btn_login:
                // Validation and the request both happen in the presenter, which shows a warning
                // itself on bad input.
                loginInPresenter.login(et_account.getText().toString(), et_password.getText().toString());
                break;
            //跳转忘记密码界面
            case R.id.tv_forget_password:
                WKIntent.getInstance().go2RetrievePasswordAc(activity, true);
                break;
            case R.id.tv_register_new_account:
                startAc(RegisterOneStepAc.class,false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void doNextStep() {
        if (clazz != null) {
            // The caller's own intent object is reused, so its extras reach the target screen.
            getIntent().setClass(activity, clazz);
            // CLEAR_TOP, together with finishing this screen, stops login from staying on the back
            // stack under the target screen.
            getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(getIntent());
            activity.finish();
        } else {
            WKIntent.getInstance().go2HomePageAc(activity);
        }
        // Recorded for statistics after either branch, using the account text still in the field.
        WKStatistics.getInstance().loginInStatistics(activity, et_account.getText().toString());
    }
}
