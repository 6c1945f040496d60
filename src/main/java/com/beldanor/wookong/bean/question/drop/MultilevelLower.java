/*
 * Models one drop-down node and, in the same object, the per-level state carried between screens.
 * The tree fields and the state fields do not depend on each other. Setters only store references,
 * so lists handed in are shared rather than copied, and later changes a caller makes to them show
 * through this object.
 */
package com.beldanor.wookong.bean.question.drop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of the multi-level drop-down tree (number, label, lowerList from the question JSON),
 * also used to carry a level's state between screens: level, random mode, titles, option order
 * and the answers so far.
 */
public class MultilevelLower implements Serializable {

    private String number;
    private String label;
    /**
     * Child nodes one level down; the nesting repeats through this field for every level of the
     * tree.
     */
    private ArrayList<MultilevelLower> lowerList;
    private ArrayList<String> sortList;
    /**
     * Level index the carried state refers to; nothing in this class checks it against the number
     * of titles.
     */
    private int level;
    private String random;
    private ArrayList<String> titles;
    private MultilevelDropAnswerList answers;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<MultilevelLower> getLowerList() {
        return lowerList;
    }

    public void setLowerList(ArrayList<MultilevelLower> lowerList) {
        this.lowerList = lowerList;
    }

    public ArrayList<String> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<String> sortList) {
        this.sortList = sortList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public MultilevelDropAnswerList getAnswers() {
        return answers;
    }

    public void setAnswers(MultilevelDropAnswerList answers) {
        this.answers = answers;
    }
}
