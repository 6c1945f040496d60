/*
 * Base model for a question screen that records when the question was opened and saves its
 * answers. parseOptionJson keeps the content's data object and its valid_list for subclasses,
 * which supply the answers through getList and getExtend. saveAnswer wraps the answers with start
 * and end times into one JSON string. It then passes an Answer, keyed by the current uid, QNN,
 * question number and type, to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child.base.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.ui.question.model.QuestionModel;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础问题界面的Model层
 */
public abstract class BaseQuestionModelImp extends QuestionModel implements IBaseQuestionModel {
    /**
     * Taken once, when the model is built, so every answer saved by this instance carries the same
     * start time.
     */
    private String startTime;//开始时间
    public JSONObject jo_data;//接口返回的数据中 data
    public JSONObject jo_valid_list;//接口返回的数据中 valid_list

    public BaseQuestionModelImp() {
        startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void parseOptionJson(JSONObject content_jo) throws JSONException {
        // Each lookup throws JSONException when its key is missing; if only valid_list is missing,
        // jo_data is already replaced while jo_valid_list keeps its old value.
        jo_data = content_jo.getJSONObject(QUESTION_JSON_DATA_KEY);
        jo_valid_list = jo_data.getJSONObject(QUESTION_JSON_VALID_LIST_KEY);
    }

    @Override
    public abstract Object getList();

    @Override
    public abstract Object getExtend();

    @Override
    public void saveAnswer(String qn, String qt, Object list_answer, Object extend_answer) {
        // Passes null for both option lists, so the saved Answer gets neither selectedOption nor
        // unselectedOption set here.
        saveAnswer(qn, qt, list_answer, extend_answer, null, null);
    }

    @Override
    public void saveAnswer(String qn, String qt, Object list_answer, Object extend_answer, String selected_option, String unselected_option) {
        try {

            JSONObject result_jo_data = new JSONObject();

            result_jo_data.put("startTime", startTime);
            result_jo_data.put("endTime", ZYDate.getInstance().getDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

            // Stored shape: {"list": list_answer, "extend": extend_answer, "data": {startTime,
            // endTime}}; QuestionHelper later reads the first value of "extend" from this string.
            // A null list or extend answer leaves its key out, since org.json's put removes a key
            // given a null value.
            JSONObject result_jo = new JSONObject();
            result_jo.put("list", list_answer);
            result_jo.put("extend", extend_answer);
            result_jo.put("data", result_jo_data);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(result_jo.toString());

            // Empty strings are skipped, leaving the Answer's own values; QuestionHelper parses
            // these JSON arrays to show or hide the options of dependent questions.
            if (!TextUtils.isEmpty(selected_option)) {
                answer.setSelectedOption(selected_option);
            }
            if (!TextUtils.isEmpty(unselected_option)) {
                answer.setUnselectedOption(unselected_option);
            }
            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op default; the two getters below likewise return null unless a subclass overrides them.
     */
    @Override
    public void setExtraData(Bundle data) {
    }

    @Override
    public String getSelectOption() {
        return null;
    }

    @Override
    public String getUnSelectOption() {
        return null;
    }
}
