/*
 * Holds the one limit an audio question reads; it is 0 when not set.
 */
package com.beldanor.wookong.bean.question;

/**
 * Audio question settings: the longest recording in seconds.
 */
public class Audio {

    private int max;

    public int getMax() {
        return max;
    }
}
