/*
 * Reports the index of an option whose input failed a check.
 */
package com.beldanor.wookong.ui.question.view.child.proportion;

public interface ErrorMsgCallback {
    void errorMsgCallbackListener(int index);
}
