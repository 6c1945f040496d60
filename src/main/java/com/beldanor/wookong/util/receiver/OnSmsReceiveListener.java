/*
 * Callback that hands a received code string to its listener.
 */
package com.beldanor.wookong.util.receiver;

public interface OnSmsReceiveListener {
    void onReceive(String code);
}
