/*
 * Serializable wrapper around the list of answers chosen in a multilevel drop-down, each answer a
 * label with an answer number.
 */
package com.beldanor.wookong.bean.question.drop;

import java.io.Serializable;
import java.util.ArrayList;

public class MultilevelDropAnswerList implements Serializable {


    /**
     * 首次回显
     */
    private ArrayList<MultilevelDropAnswer> dropAnswerList;


    /**
     * Null until setDropAnswerList is called; the default constructor does not create the list.
     */
    public ArrayList<MultilevelDropAnswer> getDropAnswerList() {
        return dropAnswerList;
    }

    public void setDropAnswerList(ArrayList<MultilevelDropAnswer> dropAnswerList) {
        this.dropAnswerList = dropAnswerList;
    }


    /**
     * Static nested and Serializable, so answers can be made without an outer instance and travel
     * with the wrapper; answerNum is kept as a String.
     */
    public static class MultilevelDropAnswer implements Serializable {


        public MultilevelDropAnswer(String label, String answerNum) {
            this.label = label;
            this.answerNum = answerNum;
        }

        private String label;
        private String answerNum;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(String answerNum) {
            this.answerNum = answerNum;
        }

    }


}
