/*
 * Makes no comparison. parse reads "url" and "parameter" from the rule JSON, and judge returns a
 * Result built from true, true, url and parameter. It still runs only when the current answer
 * exists with a non-empty option, because BaseCondition.doJudge checks that first.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionAPI
 * <p>
 * API 一般性判断提问
 */
public class ConditionAPI extends BaseCondition<Double[], Double> {

    /**
     * Stays null when the rule JSON lacks url or parameter, so judge then returns null.
     */
    private Result result;

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        try {
            JSONObject jo = new JSONObject(value);
            String url = jo.getString("url");
            String parameter = jo.getString("parameter");
            result = new Result(true, true, url, parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {
        return result;
    }
}
