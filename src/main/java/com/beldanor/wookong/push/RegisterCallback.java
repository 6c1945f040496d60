/*
 * Push registration callback that logs the device token on success and does nothing on failure.
 */
package com.beldanor.wookong.push;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
 * @description:友盟注册回调
 */

public class RegisterCallback implements IUmengRegisterCallback {
    @Override
    public void onSuccess(String s) {
        Log.d("UmengPushManagerTAG", "deviceToken=" + s);
    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
