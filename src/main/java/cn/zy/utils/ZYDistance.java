/*
 * Formats distances given in metres as text and subtracts doubles through BigDecimal for
 * decimal-exact results.
 */
package cn.zy.utils;

import java.math.BigDecimal;

public class ZYDistance {

    private static ZYDistance instance;

    public static ZYDistance getInstance() {
        if (null == instance) {
            instance = new ZYDistance();
        }
        return instance;
    }

    public static String getDistance(int distance) {
        // Integer division truncates: 1999 gives "1km", 999 gives "999m".
        int dis = distance / 1000;
        if (dis > 0) {
            return dis + "km";
        }
        return distance + "m";
    }

    public static String getKmDistance(int distance) {

        // 1234 metres becomes 1.234 and prints as "1.23km".
        return keepTwoDcimalplaces((double) distance / 1000) + "km";
    }

    //保留两位小数
    public static String keepTwoDcimalplaces(double num) {
        // String.format uses the default locale, so the separator may be a comma.
        return String.format("%.2f", num);
    }

    // 小数相减
    public double getDoubleSubtractVaule(double value1, double value2) {

        // Double.toString gives the shortest decimal form, so 0.3 minus 0.1 yields 0.2 instead of
        // 0.19999999999999998.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(value2));

        return bigDecimal1.subtract(bigDecimal2).doubleValue();

    }

}
