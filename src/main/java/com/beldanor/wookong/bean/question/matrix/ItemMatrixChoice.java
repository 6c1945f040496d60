/*
 * Holds one row of a matrix question: a number, a Stem and the row's own list of ItemChoice
 * options, exposed through plain getters and setters. It implements Serializable, so it can be
 * passed around in serialized form.
 */
package com.beldanor.wookong.bean.question.matrix;

import com.beldanor.wookong.bean.question.Stem;
import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemMatrixChoice implements Serializable{
    private String number;
    private Stem stem;
    private ArrayList<ItemChoice> option;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Stem getStem() {
        return stem;
    }

    public void setStem(Stem stem) {
        this.stem = stem;
    }

    public ArrayList<ItemChoice> getOption() {
        return option;
    }

    public void setOption(ArrayList<ItemChoice> option) {
        this.option = option;
    }
}
