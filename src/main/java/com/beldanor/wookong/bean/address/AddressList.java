/*
 * Holds a list of Address regions; it is null when nothing has filled it.
 */
package com.beldanor.wookong.bean.address;

import java.util.ArrayList;

/**
 * 行政区列表 (ADDRESS_LIST)
 */
public class AddressList {

    private ArrayList<Address> list;

    public ArrayList<Address> getList() {
        return list;
    }
}
