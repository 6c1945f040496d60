/*
 * Declares the answer-flow actions and the timeout check that a question presenter provides.
 */
package com.beldanor.wookong.ui.question.presenter;

public interface IQuestionPresenter {

    void startAnswer();

    void continueAnswer();

    void againAnswer();

    void answerNext();

    boolean isAnswerTimeOut();
}
