/*
 * Presenter contract that a choice view drives. The view calls parseOptionJson before
 * addOptionView, and it relays answer and text events here.
 */
package com.beldanor.wookong.ui.question.view.child.choice.presenter;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import org.json.JSONException;
import org.json.JSONObject;

public interface IBaseChoicePresenter {
    void parseOptionJson(JSONObject jo_question) throws JSONException;

    void addOptionView();

    void saveAnswer();

    void recordAnswer(ItemChoice option);

    void setOtherOptionCustomText(String text);

    /**
     * Implementations decide from the current answer whether the next button may be enabled.
     */
    void setNextBtnEnable();

    boolean checkValid();
}
