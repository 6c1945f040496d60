/*
 * Decides a condition by checking each answer against its own row of forbidden numbers. parse
 * splits each logic entry on "_" into a grid and reads one number per entry of the option's "list"
 * object. judge fails as soon as any answer equals a value in its row.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 条件判断的核心算法
 * 规则：若答案包含于逻辑选项中则跳出逻辑，结果为 false。
 */
public class ConditionUSI extends BaseCondition<Integer[][], Integer[]> {

    @Override
    public Result doJudge(String qid, String option, String logic) {
        return super.doJudge(qid, option, logic);
    }

    @Override
    protected void parse(String qid, String qn, String logic) {
        try {

            //解析逻辑
            JSONArray jsonArray = new JSONArray(logic);
            for (int i = 0; i < jsonArray.length(); i++) {
                String _str = jsonArray.getString(i);
                if (_str.contains("_")) {
                    String[] tmp = _str.split("_");
                    if (logicData == null) {
                        // The grid's row count comes from the first entry's part count. Example:
                        // ["1_3","2_4"] gives logicData [[1,2],[3,4]]: row j holds the j-th part
                        // of every entry. An entry with more parts than the first overruns the
                        // grid and is caught below.
                        logicData = new Integer[tmp.length][jsonArray.length()];
                    }
                    for (int j = 0; j < tmp.length; j++) {
                        logicData[j][i] = Integer.parseInt(tmp[j]);
                    }
                } else {
                    if (logicData == null) {
                        logicData = new Integer[1][jsonArray.length()];
                    }
                    logicData[0][i] = Integer.parseInt(_str);
                }

            }

            //解析用户答题选项
            JSONObject json = new JSONObject(option);
            JSONObject jsonObject = json.getJSONObject("list");
            // Answers are taken in the key order of jsonObject.keys(), and that order decides
            // which logic row each answer is compared with.
            Iterator<String> userAnswerValues = jsonObject.keys();

            userData = new Integer[jsonObject.length()];

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject _jsonObject = jsonObject.getJSONObject(userAnswerValues.next());
                getUserData(_jsonObject, i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first key of the nested answer object is parsed as the answer number; an empty object
     * records 0.
     */
    private void getUserData(JSONObject jsonObject, int index) {
        Iterator<String> userAnswerNo = jsonObject.keys();
        if (userAnswerNo.hasNext()) {
            userData[index] = Integer.parseInt(userAnswerNo.next());
        } else {
            userData[index] = 0;
        }
    }

    @Override
    protected Result judge() {

        boolean flag = false;

        // Example: logicData [[1,2],[3,4]] with userData [5,3]. Answer 5 differs from 1 and 2, so
        // flag is true; answer 3 equals 3, so flag becomes false and both loops stop.
        for (int i = 0; i < userData.length; i++) {

            for (int j = 0; j < logicData[i].length; j++) {
                if (!userData[i].equals(logicData[i][j])) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }

            if (!flag) {
                break;
            }
        }
        return new Result(true, flag);
    }

}
