/*
 * Holds drop-down options whose Item adds nothing to DropList.Item, so each has the same id and
 * name and is Serializable.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 下拉列表数据 (DROP_LIST，新版)；每项与旧版相同，以 "id,name" 作为选择结果
 */
public class NewDropList {

    private ArrayList<Item> list;

    public ArrayList<Item> getList() {
        return list;
    }

    public static class Item extends DropList.Item {
    }
}
