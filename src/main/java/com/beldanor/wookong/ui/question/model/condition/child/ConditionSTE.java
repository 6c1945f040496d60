/*
 * Tests whether the number of items in the answer's "list" array equals the rule's integer. parse
 * takes the count from JSONArray.length without regard to subQID, and judge compares with
 * Integer.equals. A list [1,4,7] matches rule "3".
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionSTE
 * <p>
 * STE
 */
public class ConditionSTE extends BaseCondition<Integer, Integer> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        // Integer.parseInt needs plain digits, because this rule is not passed through remove.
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
            value = userData.equals(logicData);
        }

        return new Result(true, value);
    }
}
