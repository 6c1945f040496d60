/*
 * Declares the single callback through which one location result reaches its receiver.
 */
package com.galvivia.location;

/**
 * BDLocationManager.startLocation 的回调，在主线程。
 */
public interface LocationListener {
    void onReceiver(BDLocationModel locationModel);
}
