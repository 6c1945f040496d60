/*
 * Opens the system settings page showing this app's details, where its permissions can be changed.
 * It uses startActivityForResult, so the calling Activity gets requestCode back. One instance is
 * created on first use and then reused.
 */
package com.beldanor.wk_permission.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统详情页（开启权限），返回时以 requestCode 回到 onActivityResult。
 */
public class SkipToSystemSettingPageUtil {
    private static SkipToSystemSettingPageUtil instance;

    public static SkipToSystemSettingPageUtil getInstance() {
        if (instance == null) {
            instance = new SkipToSystemSettingPageUtil();
        }
        return instance;
    }

    public void skipAppDetailSettingIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's package name tells the settings screen which app to
        // show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
