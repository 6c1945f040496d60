// Stand-in for com.umeng.message.PushAgent (Umeng push SDK). The real SDK connects to fixed public IP addresses,
// so it is not used: registration answers with a device token made from the device; every setting is kept in
// memory, and registration, enable/disable and app starts are logged.
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private final Context context;

    public String deviceToken;
    public boolean enabled = true;
    public int appStartCount;
    public int[] noDisturbMode;
    public int muteDurationSeconds;
    public int displayNotificationNumber;
    public int notificationPlaySound;
    public int notificationPlayLights;
    public int notificationPlayVibrate;
    public boolean notificationOnForeground;
    public UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceToken = UUID.nameUUIDFromBytes((androidId + Build.FINGERPRINT).getBytes()).toString().replace("-", "");
        Log.d(TAG, "register deviceToken=" + deviceToken);
        // The callback runs at once on the calling thread, while the SDK gets its token from
        // Umeng's servers and answers later.
        callback.onSuccess(deviceToken);
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        Log.d(TAG, "enable");
        // enable and disable always report success at once, while the SDK can call onFailure.
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        Log.d(TAG, "disable");
        callback.onSuccess();
    }

    public void onAppStart() {
        appStartCount++;
        Log.d(TAG, "onAppStart " + appStartCount);
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setMuteDurationSeconds(int seconds) {
        muteDurationSeconds = seconds;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
        notificationOnForeground = onForeground;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
