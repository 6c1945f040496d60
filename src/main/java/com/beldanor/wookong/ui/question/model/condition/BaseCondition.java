/*
 * Base for conditions on a single question. doJudge loads the stored answer for qID under the
 * current uid and QNN and keeps its option JSON text. It then calls the subclass's parse to fill
 * logicData (the rule side) and userData (the answer side), and judge to compare them. Both fields
 * are per-call state, so parse must run before judge on the same instance. A missing answer or an
 * empty option returns null before parse runs. getDoubleData and remove are shared helpers for
 * reading a number out of option.
 */
package com.beldanor.wookong.ui.question.model.condition;

import android.text.TextUtils;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName BaseCondition
 */
public abstract class BaseCondition<T, V> {

    protected static final String TAG = "BaseCondition";

    /**
     * Rule-side value that the subclass parses from the value argument.
     */
    protected T logicData;
    /**
     * Answer-side value that the subclass reads from option.
     */
    protected V userData;
    /**
     * Raw option JSON of the stored answer; doJudge sets it and parse reads it.
     */
    protected String option;

    protected abstract void parse(String qID, String subQID, String value);

    protected abstract Result judge();

    public Result doJudge(String qID, String subQID, String value) {
        Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qID);
        if (answer != null) {
            option = answer.getOption();
            if (TextUtils.isEmpty(option)) {
                return null;
            }
            parse(qID, subQID, value);
            return judge();
        } else {
            return null;
        }
    }

    /**
     * Reads a number from option's "list". A number or numeric string is read directly. An object
     * is read at key subQID, or at its first key when subQID is empty, after remove strips
     * separators, so {"list":{"2":"2019-05"}} gives 201905.0. A JSON error, such as a missing
     * subQID key, or any other list type gives null.
     */
    protected Double getDoubleData(String subQID) {
        try {
            JSONObject obj = new JSONObject(option);
            Object get = obj.get("list");
            if (get instanceof Integer) {
                return obj.getDouble("list");
            } else if (get instanceof Double) {
                return obj.getDouble("list");
            } else if (get instanceof String) {
                return obj.getDouble("list");
            } else if (get instanceof JSONObject) {
                JSONObject listObj = obj.getJSONObject("list");
                if (!TextUtils.isEmpty(subQID)) {
                    return (Double.parseDouble(remove(listObj.getString(subQID))));
                } else {
                    Iterator<String> keys = listObj.keys();
                    if (keys.hasNext()) {
                        String tempKey = keys.next();
                        return Double.parseDouble(remove(listObj.getString(tempKey)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops every '-', ' ' and ':' so that text such as "12:30" becomes "1230" before it is parsed
     * as a number.
     */
    protected String remove(String str) {
        if (str.contains("-")) {
            str = str.replace("-", "");
        }
        if (str.contains(" ")) {
            str = str.replace(" ", "");
        }
        if (str.contains(":")) {
            str = str.replace(":", "");
        }
        return str;
    }
}
