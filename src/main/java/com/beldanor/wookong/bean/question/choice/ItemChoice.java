/*
 * Describes one option of a choice question: its number, text, type and images, the edit, special,
 * isHide and isExclusion codes, and the typed customText. text, type, isHide and customText have
 * setters, so they can change after loading; the other fields have only getters. It is
 * Serializable together with its ItemImage list.
 */
package com.beldanor.wookong.bean.question.choice;

import com.beldanor.wookong.bean.ItemImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option. edit: 1 = "other, please state", 2 = quoted other; special 1 keeps the option out
 * of shuffling; isHide and isExclusion are 0/1 flags. customText is the text the user typed.
 */
public class ItemChoice implements Serializable {

    /**
     * The option number is kept as a String.
     */
    private String number;
    private String text;
    private String type;
    private int edit;
    private int special;
    /**
     * A 0/1 int rather than a boolean; setIsHide can hide or show the option at runtime.
     */
    private int isHide;
    private int isExclusion;
    private ArrayList<ItemImage> images;
    private String customText;

    public String getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEdit() {
        return edit;
    }

    public int getSpecial() {
        return special;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getIsExclusion() {
        return isExclusion;
    }

    public ArrayList<ItemImage> getImages() {
        return images;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
