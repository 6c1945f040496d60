/*
 * Receives event ids together with a user, a duration and key/value strings, and hands them on to
 * UmengStatisticsManager as a map. The public varargs entry points split an odd-length list into a
 * user plus pairs. The package-level overload then turns the pairs into a HashMap, and the map
 * overload checks its inputs before the upload. Events without a duration carry -1 as the time.
 */
package com.beldanor.wookong.util.helper.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beldanor.wookong.statistics.UmengStatisticsManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计工具类
 */

public class WKStatisticsUtil {

    private static WKStatisticsUtil instance;

    public static WKStatisticsUtil getInstance() {
        if (instance == null) {
            instance = new WKStatisticsUtil();
        }
        return instance;
    }

    /**
     * 带用户账号的自定义事件，key-value上传
     *
     * @param context
     * @param eventId
     * @param userInfos
     */
    public void statisticsWithUserInfo(Context context, String eventId,
                                       String... userInfos) {
        // This starts as an empty array rather than as the input, so an even-length list sends an
        // empty map; only an odd-length list yields a user and its following pairs.
        String[] eventMapValues = new String[0];
        String event = null;
        if (userInfos.length % 2 == 1) {
            event = userInfos[0];
            eventMapValues = new String[userInfos.length - 1];
            System.arraycopy(userInfos, 1, eventMapValues, 0,
                    eventMapValues.length);
        }
        Log.d("WKStatisticsTAG", "event==" + event);
        Log.d("WKStatisticsTAG", "eventMapValues==" + Arrays.toString(eventMapValues));
        statistics(context, eventId, event, -1, eventMapValues);
    }

    /**
     * 自定义事件key-value上传
     *
     * @param context
     * @param eventId
     * @param mapValues
     */
    public void statistics(Context context, String eventId, String... mapValues) {
        String[] eventMapValues = mapValues;
        String event = null;
        // Unlike statisticsWithUserInfo, an even-length list is kept whole as pairs, with a null
        // user.
        if (mapValues.length % 2 == 1) {
            event = mapValues[0];
            eventMapValues = new String[mapValues.length - 1];
            System.arraycopy(mapValues, 1, eventMapValues, 0,
                    eventMapValues.length);
        }
        Log.d("WKStatisticsTAG", "event==" + event);
        Log.d("WKStatisticsTAG", "eventMapValues==" + Arrays.toString(eventMapValues));
        statistics(context, eventId, event, -1, eventMapValues);
    }

    /**
     * 自定义事件key-value上传
     *
     * @param context
     * @param eventId
     * @param time
     * @param mapValues
     */
    public void statistics(Context context, String eventId, int time,
                           String... mapValues) {
        // No user is split off here, and the time is passed through unchanged.
        statistics(context, eventId, null, time, mapValues);
    }

    /**
     * 自定义事件key-value上传
     *
     * @param context
     * @param eventId
     * @param user
     * @param time          时长
     * @param eventMapValue
     */
    void statistics(Context context, String eventId, String user, int time,
                    String... eventMapValue) {
        // The values are converted to the map whether or not a user is present.
        Map<String, String> map = valuesChangeMap(eventMapValue);
        // A null or empty user takes the second branch, which builds a second map from the same
        // values; both branches end in the map overload below.
        if (!TextUtils.isEmpty(user)) {
            statistics(context, eventId, user, time, map);
        } else {
            statistics(context, eventId, user, time,
                    valuesChangeMap(eventMapValue));
        }
    }

    /**
     * 自定义事件key-value上传
     *
     * @param context
     * @param eventId
     * @param user
     * @param time
     * @param map
     */
    public void statistics(Context context, String eventId, String user,
                           int time, Map<String, String> map) {
        // Returns without logging or uploading when the context is null, the event id is null or
        // empty, or the map is null; an empty map still goes through.
        if (context == null || TextUtils.isEmpty(eventId) || map == null) {
            return;
        }
        Log.d("WKStatisticsTAG", "map=" + map.toString());
        Log.d("WKStatisticsTAG", "duration=" + time);
        // The argument order differs from this method's own: the map comes before the time.
        UmengStatisticsManager.getInstance().statistics(context, eventId,
                user, map, time);
    }

    // mapValues依次为key, value, key, value...
    private Map<String, String> valuesChangeMap(String[] mapValues) {
        Map<String, String> map = new HashMap<>();
        // Integer division pairs the items two by two and drops a trailing odd item; for example,
        // five items give the pairs 0→1 and 2→3, and item 4 is ignored. A repeated key keeps the
        // value from its last pair.
        int pairCount = mapValues.length / 2;
        for (int i = 0; i < pairCount; ++i) {
            map.put(mapValues[2 * i], mapValues[2 * i + 1]);
        }
        return map;
    }
}
