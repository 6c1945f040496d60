/*
 * Builds JSON request bodies for the login, registration, SMS-code and password endpoints. It
 * hands each one, with the caller's WKResultListener, to the inherited post method along with the
 * matching WKUrl address. Every method follows the same path: fill a JSONObject, serialize it with
 * toString, then post it. The model keeps no fields of its own; the uid and device id it needs are
 * read at call time from WKExtraData and WK.
 */
package com.beldanor.wookong.ui.login.model;

import com.beldanor.wookong.WK;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @doc 登录的model
 */
public class LoginModel extends WKBaseModel {
    /**
     * 获取验证码
     *
     * @param mobile
     * @param label
     * @param listener
     */
    public void getVerifyCode(String mobile, String label, WKResultListener listener) {
        // A JSONException from put is only printed, so the request still goes out with whatever
        // fields were set before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The label is sent unchanged; RegisterOneStepAc passes "register" through the presenter
        // to ask for a sign-up code.
        post(WKUrl.getInstance().SMS_NUM_SEND, json.toString(), listener);
    }

    /**
     * 验证验证码
     *
     * @param mobile
     * @param code
     * @param listener
     */
    public void isVerifyCode(String mobile, String code, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LoginInPresenter matches this address in resultSuccess and moves the screen on to its
        // next step.
        post(WKUrl.getInstance().SMS_VERIFICATION_CODE, json.toString(), listener);
    }


    /**
     * 修改登录密码
     *
     * @param mobile
     * @param oldPsd
     * @param newPsd
     * @param listener
     */
    public void changePassword(String mobile, String oldPsd, String newPsd, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            // uid is read from WKExtraData when the call is made, so this needs a logged-in user;
            // mobile, old password and new password are sent alongside it.
            json.put("uid", WKExtraData.getCurrentUid());
            json.put("mobile", mobile);
            json.put("password", oldPsd);
            json.put("new_password", newPsd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().UPDATE_PASSWORD, json.toString(), listener);

    }

    /**
     * 检验旧密码
     *
     * @param mobile
     * @param oldPsd
     * @param listener
     */
    public void verifyPassword(String mobile, String oldPsd, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            // Same body as changePassword without new_password; a success lets ChangePasswordAc go
            // on to the new-password screen.
            json.put("uid", WKExtraData.getCurrentUid());
            json.put("mobile", mobile);
            json.put("password", oldPsd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().VERIFY_PASSWORD, json.toString(), listener);
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param newPsd
     * @param code
     * @param listener
     */
    public void seedPassword(String mobile, String newPsd, String code, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            // No uid and no old password are sent; the SMS code goes with the new password
            // instead, which is the reset path settingPsd picks when oldPsd is empty.
            json.put("mobile", mobile);
            json.put("new_password", newPsd);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().SEEK_PASSWORD, json.toString(), listener);
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param listener
     */
    public void login(String phone, String password, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            // On success LoginInPresenter saves the returned message as user info.
            json.put("mobile", phone);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().LOGIN, json.toString(), listener);
    }

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param repeatPsd
     * @param areaCode
     * @param verifyCode
     * @param listener
     */
    public void register(String phone, String password, String repeatPsd, String areaCode, String verifyCode, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            // Both password fields are sent; the presenter has already checked that they match
            // before calling here.
            json.put("mobile_area_code", areaCode);
            json.put("password", password);
            json.put("notarizePassword", repeatPsd);
            json.put("code", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().ADD, json.toString(), listener);
    }

    //退出登录
    public void loginOut(WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            // Identifies the session to end by the current uid plus the device id from
            // WK.getUniqueID.
            json.put("uid", WKExtraData.getCurrentUid());
            json.put("equipmentNumber", WK.getUniqueID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().EXIT_LOGIN, json.toString(), listener);
    }
}
