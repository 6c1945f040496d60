/*
 * The answer handed to the validators. qn, and optionally qt, are fixed at construction; the three
 * lists are set afterwards and stay null until then. in and value must have the same length and
 * the same order, since entries pair up by index.
 */
package com.beldanor.wookong.bean.valid;

import java.util.ArrayList;

/**
 * The user's answer as the validators see it: the question, the rule types to run (keys of
 * valid_list), the chosen option numbers or field ids (in) and their values, index for index.
 */
public class ValidAnswer {

    private String qn;
    private String qt;
    private ArrayList<String> type;
    private ArrayList<String> in;
    private ArrayList<String> value;

    /**
     * The one-argument form leaves qt null.
     */
    public ValidAnswer(String qn) {
        this.qn = qn;
    }

    public ValidAnswer(String qn, String qt) {
        this.qn = qn;
        this.qt = qt;
    }

    public String getQn() {
        return qn;
    }

    public String getQt() {
        return qt;
    }

    public ArrayList<String> getType() {
        return type;
    }

    public void setType(ArrayList<String> type) {
        this.type = type;
    }

    public ArrayList<String> getIn() {
        return in;
    }

    public void setIn(ArrayList<String> in) {
        this.in = in;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
    }
}
