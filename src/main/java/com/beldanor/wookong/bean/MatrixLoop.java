/*
 * Holds the order of a matrix question's y axis as lists of row numbers and column numbers. As in
 * LoopList, the nested List class hides java.util.List here, so the collections are ArrayList.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 矩阵量表的循环排序结果 (OPTION_LIST)：纵轴的行、列编号顺序
 */
public class MatrixLoop {

    private List list;

    public List getList() {
        return list;
    }

    public static class List {
        private Rank yAxis;

        public Rank getyAxis() {
            return yAxis;
        }

        public static class Rank {
            private ArrayList<String> rows;
            private ArrayList<String> columns;

            public ArrayList<String> getRows() {
                return rows;
            }

            public ArrayList<String> getColumns() {
                return columns;
            }
        }
    }
}
