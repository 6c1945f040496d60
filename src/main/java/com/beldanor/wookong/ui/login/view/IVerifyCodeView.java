/*
 * Lets the presenter tell a screen that an SMS code was sent.
 */
package com.beldanor.wookong.ui.login.view;

public interface IVerifyCodeView {
    void getVerifyCode();
}
