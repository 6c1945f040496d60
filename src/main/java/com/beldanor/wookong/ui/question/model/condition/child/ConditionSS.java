/*
 * Tests whether the answer text contains the rule text. parse keeps the rule value as it is and
 * reads option's "list" as text, or its subQID entry when subQID is set. Example: answer "red
 * apple" with rule "apple" gives true.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionSS
 * <p>
 * 字符一致
 */
public class ConditionSS extends BaseCondition<String, String> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        logicData = value;
        try {
            JSONObject obj = new JSONObject(option);
            if (TextUtils.isEmpty(subQID)) {
                userData = obj.getString("list");
            } else {
                JSONObject listObj = obj.getJSONObject("list");
                // toString lets a number or array entry be searched as text; for example, 25
                // becomes "25".
                userData = listObj.get(subQID).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {
        boolean value = false;

        // An empty rule gives false even though every string contains the empty string.
        if (!TextUtils.isEmpty(logicData) && !TextUtils.isEmpty(userData)) {
            value = userData.contains(logicData);
        }
        return new Result(true, value);
    }
}
