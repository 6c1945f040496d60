/*
 * Data object for a matrix scale question: a genre string plus the list of Scale items shown in
 * it, with plain getters and setters.
 */
package com.beldanor.wookong.bean.question.matrix;

import com.beldanor.wookong.bean.question.scale.Scale;

import java.util.ArrayList;

public class MatrixScale {
    private String genre;

    private ArrayList<Scale> list;

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public ArrayList<Scale> getList() {
        return list;
    }

    public void setList(ArrayList<Scale> list) {
        this.list = list;
    }
}
