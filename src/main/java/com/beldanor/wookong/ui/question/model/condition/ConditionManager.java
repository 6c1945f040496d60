/*
 * Evaluates a JSON logic tree into a Result. A node with a non-empty "t" combines its children
 * "c0" and "c1": "&" takes the AND of their results and any other value takes the OR. A child
 * without "t" is a leaf. The leaf's first key, split on "_", gives qID, an optional subQID and a
 * condition code. judge loads the class ConditionXXX for that code from the child package by
 * reflection and runs it with the key's value. getInstance creates a single shared instance
 * lazily.
 */
package com.beldanor.wookong.ui.question.model.condition;

import android.text.TextUtils;
import android.util.Log;

import com.beldanor.wookong.bean.Result;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName ConditionManager
 */
public final class ConditionManager {

    private static final String TAG = "ConditionManager";

    private static ConditionManager instance;

    public static ConditionManager getInstance() {
        if (instance == null) {
            instance = new ConditionManager();
        }
        return instance;
    }

    /**
     * Throws JSONException when "t" or a needed child is absent. The combined isSuccess is the AND
     * of both children's isSuccess whatever t is. Example: with "t":"|", child results false and
     * true give true; with "&" they give false.
     */
    public Result doJudge(JSONObject jo_logic) throws JSONException {
        Log.d(TAG, "doJudge: jo_logic === " + jo_logic.toString());
        String logic = jo_logic.getString("t");

        if (TextUtils.isEmpty(logic)) {//为空，只解析c0
            return deal(jo_logic.getJSONObject("c0"));
        } else {
            Result res0 = deal(jo_logic.getJSONObject("c0"));
            Result res1 = deal(jo_logic.getJSONObject("c1"));

            Result result = new Result(res0.isSuccess() && res1.isSuccess());
            if (logic.equals("&")) {
                result.setResult(res0.isResult() && res1.isResult());
            } else {
                result.setResult(res0.isResult() || res1.isResult());
            }
            return result;
        }
    }

    /**
     * Nested nodes recurse through doJudge, so trees of any depth are walked depth-first, c0
     * before c1.
     */
    private Result deal(JSONObject jo_logic) throws JSONException {
        if (jo_logic.has("t")) {
            return doJudge(jo_logic);
        } else {
            return parse(jo_logic);
        }
    }

    /**
     * Only the first key of a leaf is read. "12_GT" gives qID 12 and code GT; "12_3_SC" gives qID
     * 12, subQID 3 and code SC. An empty value or a leaf with no keys yields new Result(false).
     */
    private Result parse(JSONObject jo_logic) throws JSONException {
        Iterator<String> iterator = jo_logic.keys();
        Result result = null;
        if (iterator.hasNext()) {
            String key = iterator.next();//持有对下一个元素的引用
            String[] qids = key.split("_");
            String option = jo_logic.getString(key);
            if (!TextUtils.isEmpty(option)) {
                if (qids.length == 2) {
                    result = judge(qids[0], null, qids[1], option);
                } else {
                    result = judge(qids[0], qids[1], qids[2], option);
                }
            }
        }
        return result == null ? new Result(false) : result;
    }

    private Result judge(String qID, String subQID, String logic, String value) {
        try {
            // The code is upper-cased, so "gte" loads ConditionGTE. Each child class needs a
            // public no-argument constructor and a public doJudge(String, String, String).
            Class<?> aClass = Class.forName(String.format("com.beldanor.wookong.ui.question.model.condition.child.Condition%s", logic.toUpperCase()));
            Method doJudge = aClass.getMethod("doJudge", String.class, String.class, String.class);
            Object instance = aClass.newInstance();
            return (Result) doJudge.invoke(instance, qID, subQID, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and null is returned; parse turns that null into new
        // Result(false).
        return null;
    }
}
