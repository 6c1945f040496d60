/*
 * Status callback for enabling or disabling push; both outcomes are ignored.
 */
package com.beldanor.wookong.push;

import com.umeng.message.IUmengCallback;

/**
 * @description:友盟推送回调
 */

public class Callback implements IUmengCallback {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
