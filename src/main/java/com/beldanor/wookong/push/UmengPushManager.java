/*
 * Lazily created singleton that configures the Umeng SDK and its push agent, then wraps enabling,
 * disabling and notification click handling. init must run first, because
 * setNotificationClickHandler, enablePush and disablePush all use the pushAgent it stores.
 * onAppStart looks up its own agent instead.
 */
package com.beldanor.wookong.push;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * @description:友盟推送
 */

public class UmengPushManager {
    private static UmengPushManager instance;
    /**
     * App key, push secret and channel are passed unchanged to UMConfigure.init.
     */
    private static final String DevAppKey = "YOUR_UMENG_APP_KEY";
    private static final String DevPushSecret = "YOUR_UMENG_PUSH_SECRET";
    private static final String Channel = "channel";
    private static final int DeviceType = 0;
    private PushAgent pushAgent;

    public static UmengPushManager getInstance() {
        if (instance == null) {
            instance = new UmengPushManager();
        }
        return instance;
    }

    public void init(Context context) {
        UMConfigure.init(context, DevAppKey, Channel, DeviceType, DevPushSecret);
        pushAgent = PushAgent.getInstance(context);
        // The registration outcome goes to RegisterCallback, which logs the device token.
        pushAgent.register(new RegisterCallback());
        pushAgent.setNoDisturbMode(0, 0, 0, 0);  //禁止推送打扰时段。
        pushAgent.setMuteDurationSeconds(0);
        pushAgent.setDisplayNotificationNumber(0);  //配置应用最多允许显示的通知条数
        pushAgent.setNotificationPlaySound(0);   //配置消息是否开启声音提示
        pushAgent.setNotificationPlayLights(0);  //配置灯光提示
        pushAgent.setNotificationPlayVibrate(0);  //配置震动提示
        pushAgent.setNotificaitonOnForeground(true);

        // Selects the normal analytics scenario for the same context.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void setNotificationClickHandler(NotificationClickHandler handler) {
        pushAgent.setNotificationClickHandler(handler);
    }

    /**
     * Fetches the agent from the activity instead of using the field, so this call does not depend
     * on init having stored pushAgent.
     */
    public void onAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }


    public void enablePush() {
        // Each call passes a new Callback, which ignores the outcome.
        pushAgent.enable(new Callback());
    }

    public void disablePush() {
        pushAgent.disable(new Callback());
    }
}
