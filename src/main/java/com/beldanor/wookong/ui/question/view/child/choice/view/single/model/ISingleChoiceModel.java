/*
 * Single-choice model contract that also exposes the one answer recorded so far.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view.single.model;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.choice.model.IBaseChoiceModel;

public interface ISingleChoiceModel extends IBaseChoiceModel {
    ItemChoice getCurrentAnswer();
}
