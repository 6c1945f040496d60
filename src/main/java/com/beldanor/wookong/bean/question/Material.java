/*
 * Holds a material question: its type, showDuration in seconds and the items to show. Each Item
 * has text for text material, a url, and a float width and height. All fields are read through
 * getters only.
 */
package com.beldanor.wookong.bean.question;

import java.util.ArrayList;

/**
 * Material question: type audio, image, text or other (video), the seconds to wait before Next
 * is enabled, and the material items.
 */
public class Material {

    private String type;
    private int showDuration;
    private ArrayList<Item> data;

    public String getType() {
        return type;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public ArrayList<Item> getData() {
        return data;
    }

    public static class Item {
        private String text;
        private String url;
        private float width;
        private float height;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
