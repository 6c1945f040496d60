// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK). The real SDK connects to fixed public
// IP addresses, so it is not used: events and page/session calls are kept in memory, in order, and logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /** Custom events, in the order reported. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    /** "pageStart:<page>", "pageEnd:<page>", "resume:<activity>", "pause:<activity>", in order. */
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    public static EScenarioType scenarioType;

    public enum EScenarioType {
        /**
         * Only E_UM_NORMAL exists here, while the SDK's enum also has other scenario types such as
         * E_UM_GAME.
         */
        E_UM_NORMAL
    }

    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> params;
        /** null for events without a value */
        public final Integer value;

        Event(String id, String label, Map<String, String> params, Integer value) {
            this.id = id;
            this.label = label;
            this.params = params == null ? null : new HashMap<>(params);
            this.value = value;
        }

        @Override
        public String toString() {
            return id + " label=" + label + " params=" + params + " value=" + value;
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        add(new Event(eventId, null, params, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        add(new Event(eventId, label, null, null));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        add(new Event(eventId, null, params, value));
    }

    public static void onPageStart(String page) {
        page("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        page("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        page("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        page("pause:" + context.getClass().getName());
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
        Log.d(TAG, "scenarioType=" + type);
    }

    private static void add(Event event) {
        events.add(event);
        Log.d(TAG, "event " + event);
    }

    private static void page(String record) {
        pages.add(record);
        Log.d(TAG, record);
    }
}
