/*
 * Tests whether the number of items in the answer's "list" array is at least the rule's integer.
 * parse counts the array without regard to subQID, and judge compares the count with the rule. The
 * answer [1,4] passes rule "2" and fails rule "3".
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionSTGE
 * <p>
 * STGE 选择项数量大于等于
 */
public class ConditionSTGE extends BaseCondition<Integer, Integer> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        logicData = Integer.parseInt(value);
        try {
            JSONObject obj = new JSONObject(option);
            // A list that is not an array throws JSONException, which leaves userData null and
            // makes the result false.
            JSONArray array = obj.getJSONArray("list");
            userData = array.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {
        boolean value = false;

        if (logicData != null && userData != null) {
            // The bound is inclusive: two chosen items meet a rule of 2.
            value = userData >= logicData;
        }

        return new Result(true, value);
    }
}
