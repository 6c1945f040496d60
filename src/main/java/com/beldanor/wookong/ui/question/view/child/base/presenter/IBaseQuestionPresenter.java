/*
 * Declares four presenter calls for one question: save its answer, parse a JSON option object
 * (which may throw JSONException), set the answer from a string, and receive a Bundle of extra
 * data.
 */
package com.beldanor.wookong.ui.question.view.child.base.presenter;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public interface IBaseQuestionPresenter {

    void saveAnswer();

    void parseOptionJson(JSONObject jo_option) throws JSONException;

    void setAnswer(String qt);

    void setExtraData(Bundle extraData);

}
