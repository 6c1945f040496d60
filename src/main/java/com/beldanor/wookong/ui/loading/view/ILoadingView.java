/*
 * What the loading presenter asks of the screen: toggle the environment buttons, open the home
 * page, close.
 */
package com.beldanor.wookong.ui.loading.view;

import com.beldanor.wookong.ui.base.view.IWKBaseView;

public interface ILoadingView extends IWKBaseView {
    void showSwitchEnvironment(int isGone);

    void skipToHomePage();

    void activityFinish();
}
