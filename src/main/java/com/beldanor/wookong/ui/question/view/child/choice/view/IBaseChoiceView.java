/*
 * View contract the choice presenters call to render options and to read the question's qn and qt
 * values.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

public interface IBaseChoiceView {
    void addOptionInfo(ArrayList<ItemChoice> option);

    String getQn();
    String getQt();
}
