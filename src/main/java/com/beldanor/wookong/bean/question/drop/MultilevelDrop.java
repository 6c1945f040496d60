/*
 * Holds a multi-level drop-down's content. levels and rank are read-only. list and sortList also
 * have setters, so the option tree and the first-level order can be replaced after loading.
 */
package com.beldanor.wookong.bean.question.drop;

import java.util.ArrayList;

/**
 * Multi-level drop-down content: a title per level, the option tree, the order of the first
 * level's option numbers and the rank setting.
 */
public class MultilevelDrop {

    private ArrayList<String> levels;
    private ArrayList<MultilevelLower> list;
    /**
     * Covers only the first level; each MultilevelLower node has its own sortList for its
     * children.
     */
    private ArrayList<String> sortList;
    private String rank;

    public ArrayList<String> getLevels() {
        return levels;
    }

    public ArrayList<MultilevelLower> getList() {
        return list;
    }

    public void setList(ArrayList<MultilevelLower> list) {
        this.list = list;
    }

    public ArrayList<String> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<String> sortList) {
        this.sortList = sortList;
    }

    public String getRank() {
        return rank;
    }
}
