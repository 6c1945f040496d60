/*
 * Lets the presenter tell a screen its request succeeded.
 */
package com.beldanor.wookong.ui.login.view;

import com.beldanor.wookong.ui.base.view.IWKBaseView;

/**
 * @doc 登录注册接口
 */

public interface ILoginView extends IWKBaseView {

    void doNextStep();

}
