/*
 * Implements each IBaseQuestionPresenter method with an empty body, so saving, setting the answer
 * or extra data, and parsing option JSON all return without any effect.
 */
package com.beldanor.wookong.ui.question.view.child.base.presenter;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseQuestionPresenterImp implements IBaseQuestionPresenter {
    @Override
    public void saveAnswer() {

    }

    @Override
    public void setAnswer(String qt) {

    }


    @Override
    public void setExtraData(Bundle extraData) {

    }

    @Override
    public void parseOptionJson(JSONObject jo_option) throws JSONException {

    }
}
