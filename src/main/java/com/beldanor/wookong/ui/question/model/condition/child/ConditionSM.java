/*
 * Tests whether the answer's chosen options equal the rule's options exactly, with order ignored.
 * parse turns each side into a sorted string array rendered with Arrays.toString, and judge
 * compares the two strings. Example: rule ["3","1"] and answer [1,3] both become "[1, 3]", which
 * gives true.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionSM
 * <p>
 * SM 全一致
 */
public class ConditionSM extends BaseCondition<String, String> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        try {
            JSONArray array1 = new JSONArray(value);

            String[] strs0 = new String[array1.length()];
            for (int i = 0; i < array1.length(); i++) {
                strs0[i] = array1.getString(i);
            }
            Arrays.sort(strs0);
            // Sorting is by string, so "10" sorts before "9"; both sides are sorted the same way,
            // so the comparison still holds.
            logicData = Arrays.toString(strs0);

            JSONObject obj = new JSONObject(option);

            if (TextUtils.isEmpty(subQID)) {
                Object get = obj.get("list");

                // An Integer answer is formatted as a one-element list, so 1 becomes "[1]" and
                // can equal the rule text "[1]".
                if (get instanceof Integer) {
                    userData = Arrays.toString(new String[]{String.valueOf(get)});
                } else if (get instanceof String) {
                    // A String answer is wrapped the same way, so "A" becomes "[A]".
                    userData = Arrays.toString(new String[]{(String) get});
                } else {
                    JSONArray array = obj.getJSONArray("list");
                    String[] strs = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        strs[i] = array.getString(i);
                    }
                    Arrays.sort(strs);
                    userData = Arrays.toString(strs);
                }
            } else {
                // Starts empty, so a list that is neither an object nor an array produces "[]".
                JSONArray array_temp = new JSONArray();
                Object get = obj.get("list");

                if (get instanceof JSONObject) {//子答案为数组[1,2]
                    JSONObject listObj = obj.getJSONObject("list");
                    // getJSONArray throws when subQID is absent or its value is not an array.
                    // userData then stays null and judge gives false.
                    array_temp = listObj.getJSONArray(subQID);
                } else if (get instanceof JSONArray) {//答案直接为数组
                    array_temp = obj.getJSONArray("list");
                }

                String[] strs = new String[array_temp.length()];
                for (int i = 0; i < array_temp.length(); i++) {
                    // toString turns numbers into text, so [2,1] sorts to "[1, 2]" the same way
                    // the rule strings do.
                    strs[i] = array_temp.get(i).toString();
                }
                Arrays.sort(strs);
                userData = Arrays.toString(strs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {
        boolean value = false;

        // Equal strings always have equal lengths, so the length test only rejects early before
        // equals.
        if (logicData != null && userData != null && logicData.length() == userData.length()) {
            value = logicData.equals(userData);
        }

        return new Result(true, value);
    }
}
