// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK, not used: it connects to fixed
// public IPs). No pushes arrive, so nothing calls it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
