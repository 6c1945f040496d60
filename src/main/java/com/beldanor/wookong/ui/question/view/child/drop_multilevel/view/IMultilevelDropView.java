/*
 * Question view contract, plus the request code, result code and extra keys shared by the question
 * view and every option screen.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.view;

public interface IMultilevelDropView {
    int MULTILEVEL_DROP_REQUEST_CODE = 12;
    String MULTILEVEL_DROP_ANSWER_KEY = "multilevel_drop_answer_key";
    String MULTILEVEL_DROP_OPTION_DATA_KEY = "multilevel_drop_option_data_key";
    String MULTILEVEL_DROP_CALLBACK_IS_CLOSE_KEY = "drop_callback_is_close";
    int MULTILEVEL_DROP_OPTION_DATA_REQUEST_CODE = 1000;

    String getQn();

    String getQt();

    void setAnswer(String answer);
}
