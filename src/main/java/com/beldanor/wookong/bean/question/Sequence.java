/*
 * Holds a ranking question: the options in list, their order in rank, and limitItems, the number
 * to rank, which is 0 when not set.
 */
package com.beldanor.wookong.bean.question;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

/**
 * Sequence question: the options, their order and how many of them must be ranked.
 */
public class Sequence {

    private ArrayList<ItemChoice> list;
    private String rank;
    private int limitItems;

    public ArrayList<ItemChoice> getList() {
        return list;
    }

    public String getRank() {
        return rank;
    }

    public int getLimitItems() {
        return limitItems;
    }
}
