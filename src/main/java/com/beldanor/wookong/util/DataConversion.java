/*
 * Formats a numeric string as money text with digit grouping and two decimals where the ICU
 * formatter is available.
 */
package com.beldanor.wookong.util;

import android.icu.text.DecimalFormat;
import android.os.Build;

public class DataConversion {

    /**
     * 将一串数字元转换为人民币
     *
     * @param number    数字字符串
     * @return          人民币
     */
    public static String NumberConvertRMB(String number) {

        Double doubleNumber = Double.parseDouble(number);

        String rmb;

        // android.icu exists only from API 24; older versions return Double's own text, e.g.
        // "1234.5" with no grouping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            rmb = decimalFormat.format(doubleNumber);
        } else {
            rmb = String.valueOf(doubleNumber);
        }

        // The pattern drops a zero integer part, so "0.5" formats as ".50" and becomes "0.50"
        // here.
        if (rmb.startsWith(".")) {
            rmb = "0" + rmb;
        }

        return rmb;
    }
}
