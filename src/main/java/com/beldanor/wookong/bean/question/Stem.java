/*
 * Holds a question's HTML text, description and images. Stem and ItemImage are both Serializable,
 * so a stem can be passed through Java serialization together with its images.
 */
package com.beldanor.wookong.bean.question;

import com.beldanor.wookong.bean.ItemImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Question stem: HTML text, description and images.
 */
public class Stem implements Serializable {

    private String text;
    private String description;
    private ArrayList<ItemImage> images;

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<ItemImage> getImages() {
        return images;
    }
}
