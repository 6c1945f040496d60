/*
 * Single-choice view contract that adds control of the next button.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view.single.view;

import com.beldanor.wookong.ui.question.view.child.choice.view.IBaseChoiceView;

public interface ISingleChoiceView extends IBaseChoiceView{

    void setNextBtnEnable(boolean b);
}
