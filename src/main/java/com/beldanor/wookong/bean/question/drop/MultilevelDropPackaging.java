/*
 * Serializable state of a multilevel drop-down: the current level, the titles of its controls, the
 * answers given so far, and lower-level entries for each answer. Both constructors store titles
 * and lowers as given.
 */
package com.beldanor.wookong.bean.question.drop;

import java.io.Serializable;
import java.util.ArrayList;

public class MultilevelDropPackaging implements Serializable {


    public  MultilevelDropPackaging(ArrayList<String> titles,ArrayList<MultilevelLower> lowers){
        // Starts at level 0 with a fresh MultilevelDropAnswerList whose inner list is still null,
        // so that list must be set before answers are added.
        this(0,titles,new MultilevelDropAnswerList(),lowers);
    }

    public MultilevelDropPackaging(int level, ArrayList<String> titles, MultilevelDropAnswerList answers, ArrayList<MultilevelLower> lowers) {
        this.level = level;
        this.titles = titles;
        this.answers = answers;
        this.lowers = lowers;

    }


    private int level;                // 当前层次
    /**
     * Neither constructor sets random; it stays null until setRandom is called.
     */
    private String random;
    private ArrayList<String> titles;   // 当前 下拉控件 集合
    private MultilevelDropAnswerList answers;   // 当前所有层次中的用户答案
    private ArrayList<MultilevelLower> lowers;  // 接下来每层 每个用户答案所对应的下级选项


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

    public ArrayList<MultilevelLower> getLowers() {
        return lowers;
    }

    public void setLowers(ArrayList<MultilevelLower> lowers) {
        this.lowers = lowers;
    }
}
