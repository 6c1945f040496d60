/*
 * Declares start-time access and the unanswered-question check for a question model.
 */
package com.beldanor.wookong.ui.question.model;

public interface IQuestionModel {
    void setStartTime(String startTime);

    long getStartTime();
    
    boolean isNoAnswerQuestion(String questionNumber); //判断是否是未回答的问题
}
