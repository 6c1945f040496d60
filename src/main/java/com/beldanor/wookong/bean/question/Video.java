/*
 * Holds the longest video recording, max, in seconds; it is 0 when not set.
 */
package com.beldanor.wookong.bean.question;

/**
 * Video question settings: the longest recording in seconds.
 */
public class Video {

    private int max;

    public int getMax() {
        return max;
    }
}
