/*
 * Wraps the Umeng analytics SDK. init turns on SDK logging and encryption before starting it for a
 * phone device, and statistics sends a single event whose form depends on whether a numeric value
 * or an account id is supplied.
 */
package com.beldanor.wookong.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计
 */

public class UmengStatisticsManager {

    private static UmengStatisticsManager mInstance;

    /**
     * Lazily creates one shared instance on first call; later calls return that same object.
     */
    public static UmengStatisticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new UmengStatisticsManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        //是否打开调试模式
        UMConfigure.setLogEnabled(true);

        //加密
        UMConfigure.setEncryptEnabled(true);

        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void statistics(Context context, String idName, String accountId, Map<String, String> params, int value) {
        // A value of -1 means "no numeric value". With -1 and an empty accountId the params map is
        // sent; with -1 and a non-empty accountId only that string is sent and params is ignored.
        // Any other value, e.g. 5, sends params together with 5 as a valued event.
        if (value == -1) {
            if (TextUtils.isEmpty(accountId)) {
                MobclickAgent.onEvent(context, idName, params);
            } else {
                MobclickAgent.onEvent(context, idName, accountId);
            }
        } else {
            MobclickAgent.onEventValue(context, idName, params, value);
        }
    }

}
