/*
 * Reports whether the device has an available active network and whether it is mobile or Wi-Fi,
 * via ConnectivityManager. isConnected stores the active NetworkInfo in a static field that
 * isMobile and isWifi then read, so each of them depends on calling isConnected first.
 */
package cn.zy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ZYCheckNetwork {

    private static ZYCheckNetwork instance;
    public static ZYCheckNetwork getInstance() {
        if(null == instance){
            instance = new ZYCheckNetwork();
        }
        return instance;
    }

    private static NetworkInfo networkInfo;

    /**
     * 可用连接网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available.
        return null != networkInfo && networkInfo.isAvailable();
    }

    /**
     * 是否是移动网络
     */
    public static boolean isMobile(Context context) {
        // Short-circuit && guarantees networkInfo is non-null before getType is read.
        return isConnected(context) && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否是WIFI
     */
    public static boolean isWifi(Context context) {
        return isConnected(context) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

}
