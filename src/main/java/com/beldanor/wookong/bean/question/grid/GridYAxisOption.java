package com.beldanor.wookong.bean.question.grid;

import com.beldanor.wookong.bean.ItemImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One grid row, with the same flags as ItemChoice plus the row type.
 */
public class GridYAxisOption implements Serializable {

    private String number;
    private String text;
    private String type;
    private int edit;
    private int special;
    private int isHide;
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

    public ArrayList<ItemImage> getImages() {
        return images;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
