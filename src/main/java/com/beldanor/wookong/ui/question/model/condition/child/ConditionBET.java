/*
 * Tests whether the answer's number lies in an inclusive range read from a two-element rule array.
 * parse fills logicData[0] as the lower bound and logicData[1] as the upper bound, getDoubleData
 * supplies the answer, and judge checks lower <= answer <= upper.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @fileName ConditionBET
 * <p>
 * BET 有值并且在min与max之间
 */
public class ConditionBET extends BaseCondition<Double[], Double> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        try {
            JSONArray array = new JSONArray(value);
            // Rule entries may be numbers or strings. Strings pass through remove, so
            // ["08:00","18:30"] becomes 800 and 1830.
            logicData = new Double[2];
            //解析逻辑
            for (int i = 0; i < array.length(); i++) {
                Object get = array.get(i);
                if (get instanceof Integer) {
                    logicData[i] = Double.valueOf((Integer) get);
                } else if (get instanceof Double) {
                    logicData[i] = (Double) get;
                } else if (get instanceof String) {
                    String num = remove(get.toString());
                    logicData[i] = Double.parseDouble(num);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer is read even when the rule failed to parse; if either side is null, judge
        // gives false.
        userData = getDoubleData(subQID);
    }

    @Override
    protected Result judge() {
        boolean value = false;

        if (logicData != null && userData != null) {
            // Both bounds are inclusive: with [1,5], answers 1 and 5 pass and 5.5 fails.
            value = logicData[0] <= userData && userData <= logicData[1];
        }

        return new Result(true, value);
    }
}
