/*
 * Turns named user actions (sign-in, password reset, survey list clicks, joining, finishing or
 * leaving a survey, profile and settings actions) into calls on the WKStatisticsUtil singleton.
 * Each call carries a fixed event id from StatisticsConstant and a variable list of strings. An
 * odd-length string list is split so that its first item becomes the user argument and the rest
 * become key/value pairs. The overloads that take a duration send a null user and the whole list
 * as pairs, while all other calls pass -1 as the time.
 */
package com.beldanor.wookong.util.helper.statistics;

import android.content.Context;
import android.util.Log;

import com.beldanor.wookong.constant.StatisticsConstant;

import java.util.Arrays;

/**
 * 用户行为统计转发器
 */
public class WKStatistics {

    private static WKStatistics instance;

    /**
     * Created lazily on the first call and reused afterwards; this reference is the only state the
     * class keeps.
     */
    public static WKStatistics getInstance() {
        if (instance == null) {
            instance = new WKStatistics();
        }
        return instance;
    }

    public void loginInStatistics(Context context, String phone) {
        // Two strings are an even count, so the user stays null and the map holds one pair: the
        // phone key mapped to the number.
        statisticsWithUserInfo(context,
                StatisticsConstant.EVENT_ID_USER_ACCOUNT_SIGN_IN,
                StatisticsConstant.EVENT_KEY_PHONE, phone);
    }

    public void forgetPswStatistics(Context context, String phone,
                                    String verificationCode, long timeStart, long timeEnd) {
        // The duration is the gap between the two timestamps narrowed to int, or 0 when the end is
        // not after the start; for example, start 1000 and end 4500 give 3500.
        int time = 0;
        if (timeEnd > timeStart) {
            time = (int) (timeEnd - timeStart);
        }
        // Because an int follows the event id, Java picks the duration overload, so no user is
        // split off and the four strings form two pairs: phone and verification code.
        statisticsWithUserInfo(context,
                StatisticsConstant.EVENT_ID_USER_ACCOUNT_FORGOT_PASSWORD, time,
                StatisticsConstant.EVENT_KEY_PHONE, phone,
                StatisticsConstant.EVENT_KEY_VERIFICATION_CODE,
                verificationCode);
    }

    public void userProtocolStatistics(Context context) {
        // Only one string is passed, an odd count, so the private overload takes it as the user
        // and sends an empty map.
        statisticsWithUserInfo(context,
                StatisticsConstant.EVENT_ID_USER_ACCOUNT_REGISTER,
                StatisticsConstant.EVENT_KEY_USER_PROTOCOL);
    }

    public void questionClickStatistics(Context context, String pid) {
        statistics(context, StatisticsConstant.EVENT_ID_SURVEY_LIST,
                StatisticsConstant.EVENT_KEY_PID, pid);
    }

    public void involvedProjectStatistics(Context context) {
        // A lone key is likewise odd-length, so it becomes the user and the map is empty.
        statistics(context, StatisticsConstant.EVENT_ID_SURVEY_JOIN,
                StatisticsConstant.EVENT_KEY_JOIN);
    }

    public void finishStatistics(Context context, long startTime, long endTime) {
        int time = 0;
        if (endTime > startTime) {
            time = (int) (endTime - startTime);
        }
        // This goes to the duration overload with no strings, so the map is empty and the user is
        // null.
        statistics(context, StatisticsConstant.EVENT_ID_SURVEY_FINISH, time);
    }

    public void exitStatistics(Context context, long startTime, long endTime) {
        int time = 0;
        if (endTime > startTime) {
            time = (int) (endTime - startTime);
        }
        statistics(context, StatisticsConstant.EVENT_ID_SURVEY_EXIT, time);
    }

    public void informationStatistics(Context context, String infoKey,
                                      String infoValue) {
        // The caller chooses both key and value, and the event carries that single pair.
        statistics(context, StatisticsConstant.EVENT_ID_USER_CENTER_PROFILE,
                infoKey, infoValue);
    }

    public void myProjectStatistics(Context context, String pid) {
        statistics(context, StatisticsConstant.EVENT_ID_USER_PROJECT,
                StatisticsConstant.EVENT_KEY_PID, pid);
    }

    public void changePswStatistics(Context context) {
        // With no strings at all, the user is null and the map is empty, so only the event id
        // reaches the upload.
        statistics(context,
                StatisticsConstant.EVENT_ID_USER_SETTING_CHANGE_PSD);
    }

    public void aboutUsStatistics(Context context) {
        statistics(context, StatisticsConstant.EVENT_ID_USER_SETTING_ABOUT_US);
    }

    public void clearCacheStatistics(Context context) {
        statistics(context,
                StatisticsConstant.EVENT_ID_USER_SETTING_CLEAR_CACHE);
    }

    public void loginOutStatistics(Context context) {
        statistics(context,
                StatisticsConstant.EVENT_ID_USER_SETTING_LOGIN_OUT);
    }

    /**
     * 指定eventId事件日志上传
     *
     * @param context
     * @param eventId   自定义事件
     * @param userInfo  长度为奇数时首项为用户账号，其余为key & value
     */
    private void statisticsWithUserInfo(Context context, String eventId,
                                        String... userInfo) {
        String[] eventMapValues = userInfo;
        String user = null;
        // An odd count means the first item is the user account and the rest are key/value pairs.
        // For example, three items become user = item 0 and a two-item value array. With an even
        // count, user stays null and all items are key/value pairs.
        if (userInfo.length % 2 == 1) {
            user = userInfo[0];
            eventMapValues = new String[userInfo.length - 1];
            System.arraycopy(userInfo, 1, eventMapValues, 0,
                    eventMapValues.length);
        }
        // Logged under WKStatisticsTAG before the upload; the user prints as null when none was
        // split off.
        Log.d("WKStatisticsTAG", "event==" + user);
        Log.d("WKStatisticsTAG", "eventMapValues==" + Arrays.toString(eventMapValues));
        // -1 marks the event as having no duration.
        WKStatisticsUtil.getInstance().statistics(context, eventId, user, -1,
                eventMapValues);
    }

    /**
     * 指定eventId事件日志上传
     *
     * @param context
     * @param eventId   自定义事件
     * @param time      时间耗费
     * @param mapValues key & value，长度必须偶数
     */
    private void statisticsWithUserInfo(Context context, String eventId,
                                        int time, String... mapValues) {
        WKStatisticsUtil.getInstance().statistics(context, eventId, null,
                time, mapValues);
    }

    /**
     * 指定eventId事件日志上传
     *
     * @param context
     * @param eventId   自定义事件
     * @param mapValues 长度为奇数时首项为用户账号，其余为key & value
     */
    public void statistics(Context context, String eventId, String... mapValues) {
        String[] eventMapValues = mapValues;
        String user = null;
        // Same split as statisticsWithUserInfo.
        if (mapValues.length % 2 == 1) {
            user = mapValues[0];
            eventMapValues = new String[mapValues.length - 1];
            System.arraycopy(mapValues, 1, eventMapValues, 0,
                    eventMapValues.length);
        }
        Log.d("WKStatisticsTAG", "event==" + user);
        Log.d("WKStatisticsTAG", "eventMapValues==" + Arrays.toString(eventMapValues));
        WKStatisticsUtil.getInstance().statistics(context, eventId, user, -1,
                eventMapValues);
    }

    /**
     * 指定eventId事件日志上传
     *
     * @param context
     * @param eventId   自定义事件
     * @param time      时间耗费
     * @param mapValues key & value，长度必须偶数
     */
    public void statistics(Context context, String eventId, int time,
                           String... mapValues) {
        // An odd length is not split here, and the pairing in WKStatisticsUtil then drops the last
        // item.
        WKStatisticsUtil.getInstance().statistics(context, eventId, null,
                time, mapValues);
    }
}
