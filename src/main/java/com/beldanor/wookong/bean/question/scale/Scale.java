/*
 * Scale content is read only through getters. The nested ScaleList groups the two labelled end
 * points with the lists of special and regular points. Both classes are Serializable so a Scale
 * can be passed whole; that requires Stem and ItemScale to be serializable as well, or writing it
 * fails.
 */
package com.beldanor.wookong.bean.question.scale;

import com.beldanor.wookong.bean.question.Stem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Scale content: the genre (rating, sliding, bipolar, likert, just_right, NPS), the order (asc or
 * desc), the number of points and the labels. stem is set on the scales of a matrix scale.
 * Holds its own rank and scaleGenre rather than extending BaseScale, so they survive being passed
 * as Serializable.
 */
public class Scale implements Serializable {

    private String scaleGenre;
    private String rank;
    /**
     * Point count as its own int; nothing here ties it to the size of list.data, so the two are
     * not forced to agree.
     */
    private int scale;
    private ScaleList list;
    private Stem stem;

    public String getScaleGenre() {
        return scaleGenre;
    }

    public String getRank() {
        return rank;
    }

    public int getScale() {
        return scale;
    }

    public ScaleList getList() {
        return list;
    }

    public Stem getStem() {
        return stem;
    }

    /**
     * maxLabel and minLabel label the two ends; list holds the special points and data the
     * regular ones.
     */
    public static class ScaleList implements Serializable {
        /**
         * The end labels are whole ItemScale objects, so each carries a value and a special flag
         * as well as its text.
         */
        private ItemScale maxLabel;
        private ItemScale minLabel;
        private ArrayList<ItemScale> list;
        private ArrayList<ItemScale> data;

        public ItemScale getMaxLabel() {
            return maxLabel;
        }

        public ItemScale getMinLabel() {
            return minLabel;
        }

        public ArrayList<ItemScale> getList() {
            return list;
        }

        public ArrayList<ItemScale> getData() {
            return data;
        }
    }
}
