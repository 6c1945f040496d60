/*
 * Holds the options of a drop-down list, each an id and a name. Item is Serializable, so a chosen
 * item can be put in an Intent or Bundle.
 */
package com.beldanor.wookong.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下拉列表数据 (DROP_LIST)；每项以 "id,name" 作为选择结果
 */
public class DropList {

    private ArrayList<Item> list;

    public ArrayList<Item> getList() {
        return list;
    }

    public static class Item implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
