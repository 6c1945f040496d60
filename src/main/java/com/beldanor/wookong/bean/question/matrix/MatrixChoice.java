/*
 * Data object for a matrix choice question, read from JSON with Gson. It carries a Quote, two rank
 * strings and the option lists for the two axes, each exposed through plain getters and setters.
 */
package com.beldanor.wookong.bean.question.matrix;

import com.google.gson.annotations.SerializedName;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;

import java.util.ArrayList;

public class MatrixChoice {
    private Quote quote;
    private String rank;
    private String subRank;
    /**
     * Gson fills x from the JSON key xAxisOptions, not from a key named x.
     */
    @SerializedName("xAxisOptions")
    private ArrayList<ItemChoice> x;

    /**
     * In the same way, y is read from and written to yAxisOptions.
     */
    @SerializedName("yAxisOptions")
    private ArrayList<ItemChoice> y;

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSubRank() {
        return subRank;
    }

    public void setSubRank(String subRank) {
        this.subRank = subRank;
    }

    public ArrayList<ItemChoice> getX() {
        return x;
    }

    public void setX(ArrayList<ItemChoice> x) {
        this.x = x;
    }

    public ArrayList<ItemChoice> getY() {
        return y;
    }

    public void setY(ArrayList<ItemChoice> y) {
        this.y = y;
    }
}
