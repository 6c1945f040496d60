/*
 * Holds a remaining time split into days, hours and minutes, read through getters only.
 */
package com.beldanor.wookong.bean;

/**
 * 剩余时间：天、小时、分钟
 */
public class SurplusTime {

    private int day;
    private int hour;
    private int minute;

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
