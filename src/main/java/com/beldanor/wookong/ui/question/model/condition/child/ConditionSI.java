/*
 * Checks multi-part answers against a rule array of "_"-joined values. parse splits each rule
 * entry, so part j of entry i lands in logicData[j][i]; row j then lists the accepted values for
 * sub-answer j. userData takes one number per sub-answer object in "list". Example: rule
 * ["1_4","2_5"] gives rows [1,2] and [4,5]. An answer whose first sub-answer is keyed "2" matches
 * row 0 and gives true.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import java.lang.reflect.Array;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @fileName ConditionSI
 * <p>
 * SI 二级跳转逻辑
 */
public class ConditionSI extends BaseCondition<Integer[][], Integer[]> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                if (str.contains("_")) {
                    String[] arr = str.split("_");
                    if (logicData == null) {
                        // The first entry seen while logicData is null fixes the shape: its part
                        // count sets the rows, and the rule length sets the columns.
                        logicData = (Integer[][]) Array.newInstance(Integer.class, arr.length, array.length());
                    }
                    for (int j = 0; j < arr.length; j++) {
                        logicData[j][i] = Integer.parseInt(arr[j]);
                    }
                } else {
                    if (logicData == null) {
                        // An entry with no "_" fills row 0 only, so other rows keep null cells in
                        // that column.
                        logicData = (Integer[][]) Array.newInstance(Integer.class, 1, array.length());
                    }
                    logicData[0][i] = Integer.parseInt(str);
                }
            }
            JSONObject obj = new JSONObject(option);
            JSONObject list = obj.getJSONObject("list");
            Iterator<String> iterator = list.keys();
            // Sub-answers are taken in the order that list's keys iterate, and each must be a JSON
            // object.
            userData = new Integer[list.length()];
            for (int j = 0; j < list.length(); j++) {
                getUserData(list.getJSONObject(iterator.next()), j);
            }
        } catch (Exception e) {
            // Every exception is caught, number format errors included, so the fields keep what
            // was filled before the failure and judge works with that.
            e.printStackTrace();
        }
    }

    /**
     * Stores the first key of a sub-answer object as its number, or 0 when the object is empty, so
     * {"3":"x"} gives 3.
     */
    private void getUserData(JSONObject subObj, int i) {
        Iterator<String> iterator = subObj.keys();
        if (iterator.hasNext()) {
            String next = iterator.next();
            userData[i] = Integer.parseInt(next);
        } else {
            userData[i] = 0;
        }
    }

    /**
     * Sub-answer i is checked only against logicData row i, and any match in any row gives true.
     * Sub-answers beyond the last row are not checked.
     */
    @Override
    protected Result judge() {
        boolean value = false;

        for (int i = 0; userData != null && logicData != null && i < userData.length && i < logicData.length; i++) {
            for (int j = 0; j < logicData[i].length; j++) {
                // Integer.equals compares values, so 3 matches 3, and a null cell left by a
                // shorter rule entry never matches.
                if (userData[i].equals(logicData[i][j])) {
                    value = true;
                    break;
                } else {
                    value = false;
                }
            }
            if (value) {
                break;
            }
        }

        return new Result(true, value);
    }
}
