/*
 * Holds id and name pairs for occupation, education or gender choices. Unlike DropList.Item, this
 * Item is not Serializable.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 职业、学历、性别选项列表 (GET_DATA_LIST)
 */
public class ProEduSexInfoList {

    private ArrayList<Item> list;

    public ArrayList<Item> getList() {
        return list;
    }

    public static class Item {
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
