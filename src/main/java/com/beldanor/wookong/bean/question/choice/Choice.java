/*
 * Holds a choice question's options, order rule and quote, with setters so the options can be
 * replaced after reordering. It is Serializable, and so is ItemChoice, so the option list is
 * serialized with it.
 */
package com.beldanor.wookong.bean.question.choice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Choice question content: the options, their order (normal, random or loop) and the quoted
 * question. adjust is local: true once the options have been reordered.
 */
public class Choice implements Serializable {

    private ArrayList<ItemChoice> list;
    private String rank;
    private Quote quote;
    /**
     * Only setAdjust changes it; a new instance starts at false, meaning not yet reordered.
     */
    private boolean adjust;

    public ArrayList<ItemChoice> getList() {
        return list;
    }

    public void setList(ArrayList<ItemChoice> list) {
        this.list = list;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }
}
