/*
 * Catches uncaught exceptions when not in debug mode, records them through WKTraceData, reopens
 * the activity on top of the task and then ends the process. initialize must run before any crash,
 * because the handler reads the context it stores. A SharedPreferences entry holding the last
 * reopened class name stops the same screen from being reopened twice in a row.
 */
package com.beldanor.wookong.util.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.zy.utils.ZYToast;

import com.beldanor.wookong.ui.question.QuestionAc;
import com.beldanor.wookong.util.helper.WKTraceData;

/**
 * 错误管理器
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private static CrashManager instance;

    private Context context;

    public static CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();
        }
        return instance;
    }

    public void initialize(Context context, boolean debug) {
        this.context = context;
        // 非调试模式下接管未捕获的异常
        if (!debug) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveException(ex);
        // 重新打开当前栈顶的界面，然后结束进程；重新打开的界面再次崩溃则不再打开
        SharedPreferences sp = context.getSharedPreferences("crash_manager", Context.MODE_PRIVATE);
        Class clazz = getRunningClass();
        // If the top class matches the name saved by the previous crash, that screen crashed again
        // after its relaunch, so the entry is cleared and nothing is opened; a further crash on
        // that screen will reopen it.
        if (clazz.getName().equals(sp.getString("relaunched", null))) {
            // commit writes synchronously, so the entry is stored before killProcess ends the
            // process.
            sp.edit().remove("relaunched").commit();
        } else {
            sp.edit().putString("relaunched", clazz.getName()).commit();
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            // Starting an activity from a context that is not an activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        ZYToast.show(context, "出现异常");
    }

    private void saveException(Throwable ex) {
        WKTraceData.saveException(ex);
        // 更新异常日志
        updateException();
    }

    private void updateException() {
    }

    private Class getRunningClass() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first task returned; a class name that cannot be loaded
        // falls back to QuestionAc.
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        Class clazz;
        try {
            clazz = Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = QuestionAc.class;
        }
        return clazz;
    }
}
