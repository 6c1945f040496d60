/*
 * Contract between a question screen and its model: parse the content JSON, give the list and
 * extend answers, save them with or without selected and unselected option lists, and take extra
 * data from a Bundle.
 */
package com.beldanor.wookong.ui.question.view.child.base.model;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础问题界面的Model层
 */
public interface IBaseQuestionModel {

    /**
     * JSON keys for the question content, its data object and that object's valid_list.
     */
    String QUESTION_JSON_CONTENT_KEY = "content";
    String QUESTION_JSON_DATA_KEY = "data";
    String QUESTION_JSON_VALID_LIST_KEY = "valid_list";

    void parseOptionJson(JSONObject content_jo) throws JSONException;


    Object getList();

    Object getExtend();

    void saveAnswer(String qn, String qt, Object list_answer, Object extend_answer);

    void saveAnswer(String qn, String qt, Object list_answer, Object extend_answer, String selected_option, String unselected_option);

    void setExtraData(Bundle data);

    String getSelectOption();

    String getUnSelectOption();
}
