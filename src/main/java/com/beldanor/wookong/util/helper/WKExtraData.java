/*
 * Wraps one private SharedPreferences file in static getters and setters; initialize must run
 * before any other call, since sp stays null until then. String reads default to an empty string,
 * so a missing uid, pid or token reads the same as an empty one. The question-number and
 * start-time keys are built by appending the current project id, so saveCurrentPID must run before
 * saveCurrentQN or getQuestionStartTime for them to reach the right project.
 */
package com.beldanor.wookong.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beldanor.wookong.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地保存额外数据：会话（uid、账号、token）、当前项目/问卷/题号、环境等，存于 SharedPreferences。
 * 题号和答题开始时间按项目 id 分开保存，是否已答完按问卷号分开保存。
 */
public class WKExtraData {

    private static SharedPreferences sp;

    public static void initialize(Context context) {
        sp = context.getSharedPreferences("wk_extra_data", Context.MODE_PRIVATE);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a get right after a
     * put already sees the new value.
     */
    private static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return sp.getString(key, "");
    }

    public static String getCurEnvironment() {
        return get(Constant.KEY_CURRENT_ENVIRONMENT);
    }

    public static void saveEnvironment(String environment) {
        put(Constant.KEY_CURRENT_ENVIRONMENT, environment);
    }

    public static String getCurrentUid() {
        return get(Constant.KEY_CURRENT_UID);
    }

    public static void saveCurrentUID(String uid) {
        put(Constant.KEY_CURRENT_UID, uid);
    }

    public static void saveCurrentAccount(String account) {
        put(Constant.KEY_CURRENT_ACCOUNT, account);
    }

    public static String getCurrentPID() {
        return get(Constant.KEY_CURRENT_PID);
    }

    public static void saveCurrentPID(String pid) {
        put(Constant.KEY_CURRENT_PID, pid);
    }

    public static String getCurrentQNN() {
        return get(Constant.KEY_CURRENT_QNN);
    }

    public static void saveCurrentQNN(String qnn) {
        put(Constant.KEY_CURRENT_QNN, qnn);
    }

    /**
     * 保存当前项目正在答的题号
     */
    public static void saveCurrentQN(String qn) {
        // Key example: with current pid "12", the number is stored under KEY_CURRENT_QN + "12",
        // separate from every other project.
        put(Constant.KEY_CURRENT_QN + getCurrentPID(), qn);
    }

    public static String getCurrentQN(String pid) {
        return get(Constant.KEY_CURRENT_QN + pid);
    }

    public static String getCurrentQN() {
        // Reads the number for whichever project id is saved at call time, so its result changes
        // when saveCurrentPID is called.
        return getCurrentQN(getCurrentPID());
    }

    public static void saveCurrentQnnIsAnswer(String qnn, boolean isAnswer) {
        // Keyed by questionnaire number rather than by project, and read back as false when never
        // saved.
        sp.edit().putBoolean(Constant.KEY_CURRENT_IS_ANSWER + qnn, isAnswer).apply();
    }

    public static boolean isCurrentQnnAnswer(String qnn) {
        return sp.getBoolean(Constant.KEY_CURRENT_IS_ANSWER + qnn, false);
    }

    /**
     * 记下该项目开始答题的时间（毫秒）
     */
    public static void saveQuestionStartTime(String pid) {
        sp.edit().putLong(Constant.KEY_QUESTION_START_TIME + pid, System.currentTimeMillis()).apply();
    }

    /**
     * 当前项目开始答题的时间，没有开始过为 -1
     */
    public static long getQuestionStartTime() {
        // Reads with the saved pid while saveQuestionStartTime takes pid as an argument, so both
        // must name the same project for the time to be found.
        return sp.getLong(Constant.KEY_QUESTION_START_TIME + getCurrentPID(), -1);
    }

    public static void saveQuestionAid(int aid) {
        sp.edit().putInt(Constant.KEY_QUESTION_AID, aid).apply();
    }

    public static int getQuestionAid() {
        return sp.getInt(Constant.KEY_QUESTION_AID, 0);
    }

    /**
     * json 不为空时从中读取 token 和 valid_at（token 接口返回的 data），否则直接保存 token 和 validAt。
     */
    public static void saveCurrentToken(String json, String token, String validAt) {
        // If json fails to parse, the token and validAt arguments are kept and saved; if it parses
        // but lacks a key, optString gives an empty string for that key.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                token = jsonObject.optString("token");
                validAt = jsonObject.optString("valid_at");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        put(Constant.KEY_CURRENT_TOKEN, token);
        put(Constant.KEY_CURRENT_TOKEN_TIME, validAt);
    }

    public static String getCurrentToken() {
        return get(Constant.KEY_CURRENT_TOKEN);
    }

    /**
     * valid_at 为 "yyyy-MM-dd HH:mm:ss"；没有或无法解析时按已过期处理
     */
    public static boolean isTimeOutToken() {
        try {
            // Parsing uses the device's default time zone; the token counts as expired once the
            // current time reaches valid_at, equality included.
            Date validAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(get(Constant.KEY_CURRENT_TOKEN_TIME));
            return validAt.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    public static boolean isLogin() {
        // Login depends only on a stored uid; an unexpired token is not required.
        return !TextUtils.isEmpty(getCurrentUid());
    }

    /**
     * 清除登录信息，之后以游客身份重新获取 token
     */
    public static void loginOut() {
        // Only the session keys are removed, in one edit; environment, pid, question numbers,
        // answer flags and start times survive a logout.
        sp.edit().remove(Constant.KEY_CURRENT_UID)
                .remove(Constant.KEY_CURRENT_ACCOUNT)
                .remove(Constant.KEY_CURRENT_TOKEN)
                .remove(Constant.KEY_CURRENT_TOKEN_TIME)
                .apply();
    }
}
