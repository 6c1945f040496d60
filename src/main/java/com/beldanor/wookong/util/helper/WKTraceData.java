/*
 * Keeps the latest crash report in its own preferences file; initialize must run before
 * saveException, and each save replaces the previous report.
 */
package com.beldanor.wookong.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 本地保存错误日志：CrashManager 在进程结束前把未捕获的异常写到这里（只保留最近一次）。
 */
public class WKTraceData {

    private static final String KEY_CRASH_LOG = "key_crash_log";
    private static SharedPreferences sp;

    public static void initialize(Context context) {
        sp = context.getSharedPreferences("wk_trace_data", Context.MODE_PRIVATE);
    }

    /**
     * 同步写入，因为进程随后就会被结束
     */
    public static void saveException(Throwable ex) {
        // Stored as the current time in milliseconds, a newline, then the stack trace with its
        // causes.
        sp.edit().putString(KEY_CRASH_LOG, System.currentTimeMillis() + "\n" + Log.getStackTraceString(ex)).commit();
    }
}
