/*
 * Read-only holder of two order settings kept as strings, one for the matrix rows and one for its
 * columns.
 */
package com.beldanor.wookong.bean.question.matrix;

/**
 * Order of the matrix rows and columns (normal, random or loop).
 */
public class SubRank {

    private String rows;
    private String columns;

    public String getRows() {
        return rows;
    }

    public String getColumns() {
        return columns;
    }
}
