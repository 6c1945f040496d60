/*
 * First step of changing the login password. The user types the current password, and the
 * presenter checks its length and asks the server to verify it. On success, doNextStep opens the
 * new-password screen with the phone and old password, then closes this one.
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
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

/**
 * @doc 登录修改界面
 */
@SetContentView(R.layout.ac_change_password)
public class ChangePasswordAc extends WKBaseAc implements ILoginView {
    @FindView
    private EditText et_password;
    @FindView
    private EnableButton btn_next_step;

    private LoginInPresenter presenter;
    /**
     * phone comes from the intent; oldPsd is kept from the click so doNextStep can forward it.
     */
    private String phone, oldPsd;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_title_right, R.id.btn_next_step);
        btn_next_step.setEnableType(et_password);
        presenter = new LoginInPresenter(this);
        phone = getIntent().getStringExtra("intent_key_phone");
        WKStatistics.getInstance().changePswStatistics(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转忘记密码界面
            case R.id.tv_title_right:
                // false is passed on to the retrieve-password screen; LoginAc passes true for the
                // same screen.
                WKIntent.getInstance().go2RetrievePasswordAc(activity,false);
                break;
            case R.id.btn_next_step:
                oldPsd = et_password.getText().toString();
                if (presenter.checkPsd(oldPsd)) {
                    presenter.verifyPassword(phone, oldPsd);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void doNextStep() {
        // A non-empty oldPsd is what settingPsd uses to choose a password change over an SMS
        // reset.
        WKIntent.getInstance().go2SettingPasswordAc(activity, phone, oldPsd, null, false);
        finish();
    }
}
