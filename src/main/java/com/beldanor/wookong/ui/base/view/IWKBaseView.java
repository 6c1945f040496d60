/*
 * Sets out how a screen reports request outcomes to the user: warnings by text or string resource,
 * a loading indicator, a network check and handling of request error codes.
 */
package com.beldanor.wookong.ui.base.view;

import android.support.annotation.StringRes;

public interface IWKBaseView {

    /**
     * 警告提示，表示数据有问题，但请求成功
     *
     * @param msg  提示内容
     * @param code 错误码（10000和10001是错误提示，其余显示为警告）
     */
    void showWarningMsg(String msg, int code);

    void showWarningMsg(@StringRes int id);

    void showLoadingProgress();

    void hintLoadingProgress();

    boolean checkNetwork();

    void requestError(String msg, int code);

}
