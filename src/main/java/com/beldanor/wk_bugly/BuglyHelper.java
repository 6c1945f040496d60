/*
 * Creates one shared instance on first request and starts Bugly crash reporting. init passes the
 * application context, the build flavour as the report channel and the build's debug flag.
 */
package com.beldanor.wk_bugly;

import android.content.Context;

import com.beldanor.wookong.BuildConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯 Bugly 崩溃上报，渠道为构建的 flavor。
 */
public class BuglyHelper {
    private static final String APP_ID = "YOUR_BUGLY_APP_ID";
    private static BuglyHelper instance;

    public static BuglyHelper getInstance() {
        if (instance == null) {
            instance = new BuglyHelper();
        }
        return instance;
    }

    public void init(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(BuildConfig.FLAVOR);
        CrashReport.initCrashReport(context.getApplicationContext(), APP_ID, BuildConfig.DEBUG, strategy);
    }
}
