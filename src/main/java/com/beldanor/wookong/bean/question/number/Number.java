/*
 * Holds a number question's input items. Each Item describes one input field: its type, unit,
 * placeholder, decimal places and bounds. All of it is read only through getters.
 */
package com.beldanor.wookong.bean.question.number;

import java.util.ArrayList;

/**
 * Number question: one input per item.
 */
public class Number {

    /**
     * The class shares its simple name with java.lang.Number, so code that uses both must qualify
     * one of them.
     */
    private ArrayList<Item> list;

    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * type is float, int or a date/time pattern (Y-m, Y-m-d, "Y-m-d H:i", H:i); decimal is the
     * number of decimal places; min and max bound the value.
     */
    public static class Item {
        private String number;
        private String label;
        private String type;
        private String unit;
        private int decimal;
        private String placeholder;
        /**
         * Strings rather than numbers, so the same field can hold a numeric bound or a date/time
         * value written in the item's type pattern.
         */
        private String min;
        private String max;

        public String getNumber() {
            return number;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public int getDecimal() {
            return decimal;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
