/*
 * A question type with no input of its own: it parses the question's content into a Caption,
 * enables the next button as soon as its option area is built, and on save records only the start
 * and end times. The answer is built from the current uid and QNN plus this question's qn and qt,
 * then passed to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Caption;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionQuestionView extends QuestionView {
    private Caption option;//选项集合

    public CaptionQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // Reads data.content as a string and parses it with WKGson; a missing key throws
        // JSONException to the caller.
        JSONObject jo_data = jo_question.getJSONObject("data");
        String content = jo_data.getString("content");
        option = WKGson.fromJson(content, Caption.class);
    }

    @Override
    protected void addOptionView() {
        // Nothing has to be chosen, so the button is enabled right away.
        callback.setButtonEnable(true);
    }

    //保存答案
    @Override
    public void saveAnswer() {
        Answer mAnswer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
        JSONObject jo_option = new JSONObject();
        JSONObject jo_list = new JSONObject();
        JSONObject jo_data = new JSONObject();
        JSONObject jo_extend = new JSONObject();
        try {
            jo_data.put("startTime", startTime);
            jo_data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jo_option.put("list", jo_list);
            jo_option.put("extend", jo_extend);
            jo_option.put("data", jo_data);
            mAnswer.setOption(jo_option.toString());
            // Both option lists are stored as serialized empty lists, since there is nothing to
            // select.
            mAnswer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            mAnswer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));
            QuestionPresenter.getInstance().saveAnswer(mAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
