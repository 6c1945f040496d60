/*
 * Callback through which the presenter hands the balance text to the screen.
 */
package com.beldanor.wookong.ui.personal.view.award;

public interface IAwardView {
    void initData(String bean);
}
