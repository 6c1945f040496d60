/*
 * Decides a condition by text containment. The logic string is kept as it is, and the answer is
 * either the "list" string or list[qn]. The outcome is true only when both are non-empty and the
 * answer does not contain the logic text.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionUSS extends BaseCondition<String, String> {

    @Override
    public Result doJudge(String qid, String option, String logic) {
        return super.doJudge(qid, option, logic);
    }

    @Override
    protected void parse(String qid, String qn, String logic) {

        logicData = logic;
        try {

            //解析用户答题选项
            JSONObject jsonObject = new JSONObject(option);

            if (TextUtils.isEmpty(qn)) {
                //No qn: the list itself is the answer
                userData = jsonObject.getString("list");
            } else {
                userData = jsonObject.getJSONObject("list").getString(qn);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Result judge() {
        boolean flag = false;

        if (!TextUtils.isEmpty(logicData)) {
            if (!TextUtils.isEmpty(userData)) {
                // This is a substring test, not an equality test: logic "3" with answer "13" gives
                // false.
                if (!userData.contains(logicData)) {
                    flag = true;
                }
            }
        }

        return new Result(true, flag);
    }
}
