/*
 * Holds a choice question's parsed content and answers read requests for its options, quote and
 * rank. Subclasses supply the answer-recording behaviour.
 */
package com.beldanor.wookong.ui.question.view.child.choice.model;

import android.os.Bundle;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.ui.question.view.child.base.model.BaseQuestionModelImp;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChoiceModelImp extends BaseQuestionModelImp implements IBaseChoiceModel {
    private Choice choice;

    @Override
    public void parseOptionJson(JSONObject jo_question) throws JSONException {
        super.parseOptionJson(jo_question);
        // The super call must run first because jo_data is read right after it. getString throws
        // JSONException when "content" is absent, so choice keeps its previous value.
        choice = WKGson.fromJson(jo_data.getString("content"), Choice.class);
    }

    @Override
    public ArrayList<ItemChoice> getOptions() {
        // Until parseOptionJson has stored a Choice, this getter and the two below return null.
        if (null != choice) {
            return choice.getList();
        }
        return null;
    }

    @Override
    public Quote getQuote() {
        if (null != choice)return choice.getQuote();
        return null;
    }

    @Override
    public String getRank() {
        if (null != choice)return choice.getRank();
        return null;
    }

    @Override
    public void setExtraData(Bundle args) {
        super.setExtraData(args);
    }
}
