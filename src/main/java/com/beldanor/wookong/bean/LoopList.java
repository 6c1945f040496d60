/*
 * Holds the order of option numbers for options, x axis and y axis, as string lists. The nested
 * class is named List, so in this file List means LoopList.List rather than java.util.List.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 循环排序结果 (OPTION_LIST)：选项、横轴、纵轴的选项编号顺序
 */
public class LoopList {

    private List list;

    public List getList() {
        return list;
    }

    public static class List {
        private ArrayList<String> option;
        private ArrayList<String> xAxis;
        private ArrayList<String> yAxis;

        public ArrayList<String> getOption() {
            return option;
        }

        public ArrayList<String> getxAxis() {
            return xAxis;
        }

        public ArrayList<String> getyAxis() {
            return yAxis;
        }
    }
}
