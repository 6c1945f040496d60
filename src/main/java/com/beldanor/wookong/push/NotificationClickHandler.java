/*
 * Abstract base that makes every subclass implement dealWithCustomAction; UmengPushManager
 * installs it through setNotificationClickHandler.
 */
package com.beldanor.wookong.push;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * @description:通知点击事件
 */

public abstract class NotificationClickHandler extends UmengNotificationClickHandler {
    @Override
    public abstract void dealWithCustomAction(Context context, UMessage uMessage);
}
