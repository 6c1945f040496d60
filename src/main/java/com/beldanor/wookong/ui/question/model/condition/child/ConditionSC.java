/*
 * Tests whether the rule's string array and the answer's chosen options share an entry. parse
 * builds logicData from the rule array and userData from option's "list". Without subQID the list
 * may be a single value or an array. With subQID it is normally an object keyed by sub-question,
 * though a flat array or single value is accepted. judge returns true at the first rule entry
 * already present among the answers.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionSC
 * <p>
 * SC 选择项有交集
 */
public class ConditionSC extends BaseCondition<String[], String[]> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        try {
            JSONArray array = new JSONArray(value);
            // Rule entries are kept as text, so a numeric 1 in the rule becomes "1" and can match
            // an answer of "1".
            logicData = new String[array.length()];

            for (int i = 0; i < array.length(); i++) {
                logicData[i] = array.getString(i);
            }

            JSONObject obj = new JSONObject(option);

            // Without subQID the whole list is the answer: a number or string becomes one element,
            // and anything else is read as an array.
            if (TextUtils.isEmpty(subQID)) {
                Object get_temp = obj.get("list");

                if (get_temp instanceof Integer) {
                    userData = new String[1];
                    userData[0] = String.valueOf(obj.getInt("list"));
                } else if (get_temp instanceof Double) {
                    userData = new String[1];
                    // A Double becomes text such as "2.0", which matches only a rule entry written
                    // exactly "2.0".
                    userData[0] = String.valueOf(obj.getDouble("list"));
                } else if (get_temp instanceof String) {
                    userData = new String[1];
                    userData[0] = obj.getString("list");
                } else {
                    JSONArray array0 = obj.getJSONArray("list");
                    userData = new String[array0.length()];
                    for (int i = 0; i < array0.length(); i++) {
                        userData[i] = array0.getString(i);
                    }
                }
            } else {
                Object get = obj.get("list");
                // With subQID, an object list is read at that key. An array or single-value list
                // is used as it is, without regard to subQID.
                if (get instanceof JSONObject) {
                    JSONObject listObj = obj.getJSONObject("list");
                    if (listObj.has(subQID)) {
                        Object get1 = listObj.get(subQID);
                        if (get1 instanceof JSONArray) {
                            JSONArray jsonArray = listObj.getJSONArray(subQID);
                            userData = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // toString turns numeric entries into text, so [1,3] becomes "1"
                                // and "3" for comparison with the rule strings.
                                userData[i] = jsonArray.get(i).toString();
                            }
                        } else if (get1 instanceof Integer) {
                            userData = new String[1];
                            userData[0] = String.valueOf(get1);
                        } else if (get1 instanceof String) {
                            userData = new String[1];
                            userData[0] = listObj.getString(subQID);
                        }
                    } else {
                        // 子问题没有答案时按"0"处理
                        userData = new String[1];
                        userData[0] = "0";
                    }
                } else if (get instanceof JSONArray) {
                    JSONArray objArray = obj.getJSONArray("list");
                    userData = new String[objArray.length()];
                    for (int i = 0; i < objArray.length(); i++) {
                        userData[i] = objArray.getString(i);
                    }
                } else if (get instanceof String) {
                    userData = new String[1];
                    userData[0] = obj.getString("list");
                } else if (get instanceof Integer) {
                    userData = new String[1];
                    userData[0] = String.valueOf(obj.getInt("list"));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the fields keep whatever was filled so far; a null userData makes
            // judge give false.
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {
        boolean value = false;

        // An empty rule array or an empty answer list gives false.
        if (logicData != null && logicData.length > 0 && userData != null && userData.length > 0) {
            // The set starts with every answer. Adding a rule entry that is already present
            // returns false, which ends the loop with true. Example: answers ["1","3"] and rule
            // ["2","3"]: adding "2" succeeds and adding "3" fails, so the result is true.
            Set set = new HashSet();
            Collections.addAll(set, userData);

            for (String str : logicData) {
                if (!set.add(str)) {
                    value = true;
                    break;
                }
            }
        }

        return new Result(true, value);
    }
}
