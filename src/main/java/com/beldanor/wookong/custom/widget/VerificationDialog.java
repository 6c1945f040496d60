/*
 * A one-button dialog with no title; its message is a string resource formatted with the country
 * code and the phone, in that order.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;

import com.beldanor.wookong.R;

/**
 * “没有收到验证码”的提示框：显示验证码发往的号码和收不到时该检查什么
 */
public class VerificationDialog extends OneBtnDialog {

    public VerificationDialog(Activity activity, String countryCode, String phone) {
        super(activity, null, activity.getString(R.string.verification_dialog_hint, countryCode, phone));
    }
}
