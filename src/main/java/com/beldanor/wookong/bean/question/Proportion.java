/*
 * Holds a proportion question: the total max to share among the options in list, its unit, and
 * rank, the option order. max is an int, so the total is a whole number of units.
 */
package com.beldanor.wookong.bean.question;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

/**
 * Proportion question: the total to share out, its unit, the option order and the options.
 */
public class Proportion {

    private int max;
    private String unit;
    private String rank;
    private ArrayList<ItemChoice> list;

    public int getMax() {
        return max;
    }

    public String getUnit() {
        return unit;
    }

    public String getRank() {
        return rank;
    }

    public ArrayList<ItemChoice> getList() {
        return list;
    }
}
