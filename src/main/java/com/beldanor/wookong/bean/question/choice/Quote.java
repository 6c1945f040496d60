/*
 * Holds a reference to another question by its topic number, plus a quote type; both fields are
 * only read here and never set.
 */
package com.beldanor.wookong.bean.question.choice;

import java.io.Serializable;

/**
 * Quoted question: type "sc" shows its selected options, "usc" its unselected ones.
 */
public class Quote implements Serializable {

    private String topicNumber;
    private String type;

    public String getTopicNumber() {
        return topicNumber;
    }

    public String getType() {
        return type;
    }
}
