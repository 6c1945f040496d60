/*
 * Contract between the drop presenter and its view, plus the request code and bundle keys shared
 * with the option screen.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view;

import com.beldanor.wookong.bean.question.choice.Choice;

public interface IDropQuestionView {

    int DROP_REQUEST_CODE = 11;

    String DROP_EXTRA_DATA_KEY = "drop_extra_data_key";

    String DROP_ANSWER_DATA_KEY = "drop_answer_data_key";

    String getQn();

    String getQt();

    void go2DropOptionAc(Choice firstChoice,String currQuestionRefStr);

    void setAnswer(String text);
}
