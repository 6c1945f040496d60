/*
 * Contract the question screen offers its presenter: hooks to advance to and render a question,
 * pass on validation, upload results, option lists and filter words, show progress, timeout and
 * resume dialogs, and expose timing values and the launch extras.
 */
package com.beldanor.wookong.ui.question;

import android.os.Bundle;

import com.beldanor.wookong.ui.base.view.IWKBaseView;

import java.util.Map;

public interface IQuestionView extends IWKBaseView {
    void nextQuestion();

    void setQuestion2View(String questionGroupId, String questionId, String type);

    void afterJudgeValid(Map<String, String> map);

    void uploadAnswerSuccess();

    void uploadAnswerFail();

    void setOptionList(String json);

    void setFilterWords(String words);

    boolean checkPermission(String[] permissions);

    void showProgressDialog(int count, int total);

    void dismissProgressDialog();

    float getNextButtonAlpha();

    void saveAnswer();

    void showOverTimeDialog();

    void showContinueDialog();

    long getTimeOutTime();

    long getAnswerStartTime();

    Bundle getIntentExtras();
}
