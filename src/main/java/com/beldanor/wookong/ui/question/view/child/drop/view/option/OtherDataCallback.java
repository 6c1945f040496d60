/*
 * Receives a choice once the user confirms non-empty extra text.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view.option;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

public interface OtherDataCallback {
    void answerDataCallback(ItemChoice itemChoice);
}
