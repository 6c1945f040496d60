/*
 * Bean for one scale point. The two-argument constructor builds points in code.
 */
package com.beldanor.wookong.bean.question.scale;

import java.io.Serializable;

/**
 * One scale point: its label, value and special flag.
 */
public class ItemScale implements Serializable {

    private String label;
    private int value;
    /**
     * There is no setter, and neither constructor sets it, so objects built with them keep the
     * default 0.
     */
    private int special;

    public ItemScale() {
    }

    public ItemScale(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSpecial() {
        return special;
    }
}
