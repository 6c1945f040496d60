/*
 * Sits between the login, registration and password screens and LoginModel. It validates input,
 * showing a warning through the base view when input is bad, then calls the model with itself as
 * the result listener. On success, resultSuccess compares the returned url with WKUrl constants to
 * choose the next step: it saves user info after login or registration and calls doNextStep, or
 * starts the code countdown after an SMS send. It also owns an SMSReceiver that screens register
 * and unregister around their own lifecycle.
 */
package com.beldanor.wookong.ui.login.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.beldanor.wookong.R;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.login.model.LoginModel;
import com.beldanor.wookong.ui.login.view.ILoginView;
import com.beldanor.wookong.ui.login.view.IVerifyCodeView;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.receiver.OnSmsReceiveListener;
import com.beldanor.wookong.util.receiver.SMSReceiver;

/**
 * @doc 用户登录和注册presenter
 */

public class LoginInPresenter extends WKBasePresenter {

    /**
     * Created lazily by registerSmsListener and cleared by unRegisterSmsListener; null means
     * nothing is registered.
     */
    private SMSReceiver smsReceiver;
    private ILoginView iLoginView;
    private LoginModel loginModel;
    /**
     * Set only by the two-view constructor; resultSuccess uses it on SMS_NUM_SEND, so screens that
     * request codes must use that constructor.
     */
    private IVerifyCodeView iVerifyCodeView;
    public LoginInPresenter(ILoginView iView) {
        super();
        iLoginView = iView;
        // The same object is stored as iBaseView so the warning messages shown by the checks below
        // reach this screen.
        iBaseView = iView;
        loginModel = new LoginModel();
    }

    public LoginInPresenter(ILoginView iView , IVerifyCodeView iVCView) {
        super();
        iLoginView = iView;
        iBaseView = iView;
        iVerifyCodeView = iVCView;
        loginModel = new LoginModel();
    }

    /**
     * The receiver is reused across calls, so its listener is fixed by the first call; the filter
     * listens for the platform's incoming-SMS broadcast.
     */
    public void registerSmsListener(Activity activity, OnSmsReceiveListener listener) {
        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver(listener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(smsReceiver, filter);
    }

    public void unRegisterSmsListener(Activity activity) {
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
        // Reset to null so a later registerSmsListener builds a fresh receiver with its new
        // listener.
        smsReceiver = null;
    }


    /**
     * 检查密码位数
     * @param repeatPsd
     */
    public boolean checkPsd(String repeatPsd) {
        // Length must be 6 to 30 inclusive: "abc12" (5) and any 31-character string fail, "abc123"
        // passes. The argument must not be null.
        if (repeatPsd.length() <6 || repeatPsd.length()>30){
            iBaseView.showWarningMsg(R.string.error_psd_length);
            return false;
        }
        return true;

    }

    /**
     * 检查两次密码是否相同是否相同
     * @param psd
     * @param repeatPsd
     */
    private boolean checkRepeatPsd(String psd, String repeatPsd) {
        // Compares with equals, so case and whitespace count; a mismatch shows a warning and stops
        // the request.
        if (!repeatPsd.equals(psd)) {
            iBaseView.showWarningMsg(R.string.error_repeat_psd);
            return false;
        }
        return true;

    }

    /**
     * 检查输入内容
     *
     * @param account
     * @return
     */
    public boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            iBaseView.showWarningMsg(R.string.error_account_empty);
            return false;
        } else if (account.length() != 11) {
            iBaseView.showWarningMsg(R.string.error_account_length);
            return false;
        }
        return true;
    }

    /**
     * 判断验证码长度
     * @param verificationCode
     * @return
     */
    public boolean checkVerificationCode(String verificationCode) {
        // Empty input and any length other than 6 share one warning.
        if (TextUtils.isEmpty(verificationCode) || verificationCode.length() != 6) {
            iBaseView.showWarningMsg(R.string.error_verify_length);
            return false;
        }
        return true;

    }

    /**
     * 登录
     *
     * @param account
     * @param psd
     */
    public void login(String account, String psd) {
        // && short-circuits, so at most one warning shows; a bad account skips the password check.
        if (checkAccount(account) && checkPsd(psd)) {
            loginModel.login(account, psd, this);
        }
    }

    /**
     * 注册第二步
     *
     * @param phone
     * @param areaCode
     * @param verificationCode
     * @param password
     * @param repeatPwd
     */
    public void registerTwo(String phone, String areaCode, String verificationCode, String password, String repeatPwd) {
        // Only the passwords are validated here; phone, area code and code are passed through as
        // given.
        if (checkPsd(password) && checkRepeatPsd(password, repeatPwd)) {
            loginModel.register(phone, password, repeatPwd, areaCode, verificationCode, this);
        }
    }

    /**
     * 设置登录密码
     *
     * @param phone
     * @param oldPsd
     * @param newPsd
     * @param repeatPsd
     */
    public void settingPsd(String phone, String oldPsd, String newPsd, String repeatPsd, String code) {
        if (checkPsd(newPsd) && checkRepeatPsd(newPsd, repeatPsd)) {
            //oldPsd=""表示忘记密码更改密码
            if (TextUtils.isEmpty(oldPsd)) {
                loginModel.seedPassword(phone, newPsd, code, this);
            } else if (checkPsd(oldPsd)) {
                loginModel.changePassword(phone, oldPsd, repeatPsd, this);
            }

        }
    }

    /**
     * 获取验证码
     * @param activity
     * @param label
     * @param countryCode
     * @param account
     */
    public void getVerifyCode(Activity activity, String label, String countryCode, String account) {
        String[] permissions = {Manifest.permission.READ_SMS};
        // If requestSelfPermissions returns false nothing is sent; RegisterOneStepAc calls this
        // method again from its permission-result callback.
        if (Permission.getInstance().requestSelfPermissions(activity, permissions)) {
            if (checkAccount(account)) {
                loginModel.getVerifyCode(account, label, this);
            }
        }
    }

    public void isVerifyCode(String account, String code){
        loginModel.isVerifyCode(account, code, this);
    }

    /**
     * 验证密码
     * @param phone
     * @param psd
     */
    public void verifyPassword(String phone, String psd) {
        loginModel.verifyPassword(phone, psd, this);
    }

    //退出登录
    public void loginOut() {
        loginModel.loginOut(this);
    }

    @Override
    public void resultSuccess(String url, String returnMsg) {
        // Each branch matches the address the model posted to; a url matching none of them is
        // ignored.
        if (url.equals(WKUrl.getInstance().LOGIN)) {
            WKDataBase.U.saveUserInfo(returnMsg);
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().ADD)) {
            WKDataBase.U.saveUserInfo(returnMsg);
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().SEEK_PASSWORD)) {
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().UPDATE_PASSWORD)) {
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().VERIFY_PASSWORD)) {
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().SMS_VERIFICATION_CODE)) {
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().EXIT_LOGIN)) {
            iLoginView.doNextStep();
        } else if (url.equals(WKUrl.getInstance().SMS_NUM_SEND)) {
            iVerifyCodeView.getVerifyCode();
        }
    }


    @Override
    public void resultError(String msg) {

    }

    /**
     * Returns the app's versionName from PackageManager, or null if the package lookup throws.
     */
    public String getVersionCode(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
