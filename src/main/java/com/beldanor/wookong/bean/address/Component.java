/*
 * Abstract address tree node holding a public address list; subclasses implement operation to pick
 * a list by position.
 */
package com.beldanor.wookong.bean.address;

import java.util.ArrayList;

public abstract class Component {

    public ArrayList<Address> addressList;

    public Component(ArrayList<Address> addressList){
        this.addressList=addressList;
    }

    public abstract ArrayList<Address> operation(Composite root,int position,int oldPosition);








}
