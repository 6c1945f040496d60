/*
 * Decides a condition by checking answers against the logic values for repeats. parse turns the
 * logic JSON array into strings and reads the option JSON's "list" (a scalar, an array, or an
 * object keyed by qn) into a string array. judge then checks for a repeat across the logic values
 * and the answers together. The outcome is true only when every answer is new.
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
 *
 * 条件判断的核心算法
 * 规则：若答案中有重复的值则跳出逻辑，结果为 false。
 */
public class ConditionUSC extends BaseCondition<String[], String[]> {

    @Override
    public Result doJudge(String qid, String option, String logic) {
        return super.doJudge(qid, option, logic);
    }

    @Override
    protected void parse(String qid, String qn, String logic) {
        try {
            //解析逻辑
            JSONArray jsonArray = new JSONArray(logic);
            // Each logic element is read with getString, so numeric entries become their text
            // form; for example, 3 becomes "3", which is then compared with the answers as text.
            logicData = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                logicData[i] = jsonArray.getString(i);
            }
            //解析用户答题选项
            JSONObject json = new JSONObject(option);
            // With no qn, a scalar "list" becomes a one-element array. Anything else is read as an
            // array; a non-array throws JSONException, which is caught below.
            if (TextUtils.isEmpty(qn)) {
                //没有 qn 时 list 直接为答案
                Object tmp = json.get("list");
                if (tmp instanceof Integer) {
                    userData = new String[1];
                    userData[0] = String.valueOf(json.getInt("list"));
                } else if (tmp instanceof Double) {
                    userData = new String[1];
                    userData[0] = String.valueOf(json.getDouble("list"));
                } else if (tmp instanceof String) {
                    userData = new String[1];
                    userData[0] = json.getString("list");
                } else {
                    JSONArray array = json.getJSONArray("list");
                    userData = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        userData[i] = array.getString(i);
                    }
                }
            } else {
                // With a qn, "list" is usually an object keyed by question number. In that branch
                // a Double, or any other value type, leaves userData unassigned, and so does a
                // Double "list" at the top level.
                Object tmp = json.get("list");
                if (tmp instanceof JSONObject) {
                    JSONObject jo = json.getJSONObject("list");
                    Object o = jo.get(qn);
                    if (o instanceof String) {
                        userData = new String[1];
                        userData[0] = jo.getString(qn);
                    } else if (o instanceof Integer) {
                        userData = new String[1];
                        userData[0] = String.valueOf(jo.getInt(qn));
                    } else if (o instanceof JSONArray) {
                        JSONArray jsonArray1 = jo.getJSONArray(qn);
                        userData = new String[jsonArray1.length()];
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // Elements are turned into strings with toString, so numbers in a
                            // nested array compare as text, just as logic values do.
                            userData[i] = jsonArray1.get(i).toString();
                        }
                    }
                } else if (tmp instanceof JSONArray) {
                    JSONArray jsonArray1 = json.getJSONArray("list");
                    userData = new String[jsonArray1.length()];
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        userData[i] = jsonArray1.getString(i);
                    }
                } else if (tmp instanceof String) {
                    userData = new String[1];
                    userData[0] = json.getString("list");
                } else if (tmp instanceof Integer) {
                    userData = new String[1];
                    userData[0] = String.valueOf(json.getInt("list"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result judge() {

        Result result = null;
        boolean flag = false;
        // The set is seeded with the logic values. HashSet.add returns false when the value is
        // already there, whether it came from the logic or from an earlier answer. Example: logic
        // ["1","2"] with answers ["3","4"] gives true; answers ["3","1"] stop at "1" with false;
        // answers ["3","3"] stop at the second "3" with false.
        Set<String> set = new HashSet<String>();
        // When the logic or the answers are null or empty, flag stays false.
        if (logicData != null && logicData.length > 0) {
            if (userData != null && userData.length > 0) {
                Collections.addAll(set, this.logicData);
                for (String item : this.userData) {
                    boolean flag1 = set.add(item);
                    if (flag1) {
                        flag = true;
                    } else { /* 元素重复 */
                        flag = false;
                        break;
                    }
                }
            }
        }
        // The first Result argument is always true here; the outcome of the check travels in the
        // second.
        result = new Result(true, flag);
        return result;
    }
}
