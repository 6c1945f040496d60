/*
 * Acts as the process-wide Application. On start it publishes itself as a static singleton, begins
 * tracking live activities, and then initialises the location, database, local data, crash
 * reporting, image loading, file directory, OSS, analytics and push helpers in a fixed order. The
 * tracked activity list lets exitApp finish every open screen before the process ends. Static
 * helpers provide a device-derived UUID and one shared Gson that skips final, transient and static
 * fields. A further switch points the base URL and the OSS bucket at one of three environments.
 */
package com.beldanor.wookong;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import cn.zy.db.ActiveAndroid;
import cn.zy.utils.ZYFile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivia.location.BDLocationManager;
import com.galvivia.oss.OSSManager;
import com.galvivia.oss.OssConfig;
import com.beldanor.wk_bugly.BuglyHelper;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.push.UmengPushManager;
import com.beldanor.wookong.statistics.UmengStatisticsManager;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKTraceData;
import com.beldanor.wookong.util.manager.CrashManager;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.UUID;

public class WK extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static WK instance;

    /**
     * Holds activities in creation order. It is filled and emptied only by the lifecycle callbacks
     * registered in controlActState.
     */
    private static LinkedList<Activity> activityLinkedList = new LinkedList<>();

    private static Gson gson;

    public static WK getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        WK.instance = this;

        controlActState();

        BDLocationManager.getInstance().initLocation(this);//定位
        ActiveAndroid.initialize(this);     //数据库
        WKExtraData.initialize(this);       //本地保存额外数据
        WKTraceData.initialize(this);       //本地保存错误日志、统计数据
        CrashManager.getInstance().initialize(this, false);//错误日志
        BuglyHelper.getInstance().init(this);
        ImageLoaderManager.initialize(this);//图片下载管理器
        ZYFile.getInstance().build(this);   //创建文件目录
        OSSManager.initialize(this, false);
        UmengStatisticsManager.getInstance().init(this);
        UmengPushManager.getInstance().init(this);
    }
    private void controlActState() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity act) {
            }

            @Override
            public void onActivityStarted(Activity act) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity act, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity act) {
            }

            @Override
            public void onActivityPaused(Activity act) {
            }

            @Override
            public void onActivityDestroyed(Activity act) {
                activityLinkedList.remove(act);
            }

            @Override
            public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                activityLinkedList.add(act);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        ActiveAndroid.dispose();
    }

    public void exitApp() {//应用退出调用，关闭所有Activity
        for (Activity act : activityLinkedList) {
            act.finish();
        }
        // Once every tracked activity has been finished, the process is ended outright, so no code
        // after this call runs.
        System.exit(0);
    }

    /**
     * 得到手机唯一标示码
     */
    public static String getUniqueID() {
        // Builds a fixed prefix followed by 13 digits, each being the length of one Build field
        // modulo 10. For example, a 12-character BOARD contributes 2 and a 7-character BRAND
        // contributes 7, giving a 16-character string.
        String m_szLongID = "777"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // The string's int hash becomes the high 64 bits and the serial's hash the low 64 bits,
        // each sign-extended from int. The same build fields and serial therefore always yield the
        // same UUID.
        UUID uuid = new UUID(m_szLongID.hashCode(), Build.SERIAL.hashCode());
        String m_szUniqueID = uuid.toString();
        return m_szUniqueID;
    }

    public static Gson getGson() {
        // Created lazily on the first call and shared afterwards. Final fields are skipped as well
        // as transient and static ones, so final fields in beans are neither written nor read.
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.TRANSIENT,
                    Modifier.STATIC)
                    .create();
        }
        return gson;
    }

    public static void setEnvironment(String buildType){
        // A buildType other than the three cases leaves both values unchanged. A null buildType
        // throws NullPointerException from the string switch.
        switch (buildType) {
            /**开发*/
            case "wk_dev":
                WKUrl.BASE_URl = "http://dev-app-api.survey.example";
                OssConfig.LOCAL_BUCKET_NAME = "wk-platform-dev";
                break;
            /**测试*/
            case "wk_beta":
                WKUrl.BASE_URl = "https://staging-app-api.survey.example";
                OssConfig.LOCAL_BUCKET_NAME = "wk-platform-test";
                break;
            /**线上*/
            case "wk_release":
                WKUrl.BASE_URl = "https://app-api.survey.example";
                OssConfig.LOCAL_BUCKET_NAME = "wk-platform";
                break;
        }

    }
}
