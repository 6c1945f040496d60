/*
 * Address-list tree node with children keyed by int position; operation walks at most two levels
 * below a given root and returns the list found there, or null.
 */
package com.beldanor.wookong.bean.address;

import android.util.SparseArray;

import java.util.ArrayList;

public class Composite extends Component {

    /**
     * add with a key already present replaces that child.
     */
    private SparseArray<Composite> map=new SparseArray<>();

    public Composite(ArrayList<Address> addressList) {
        super(addressList);
    }

    public void add(int position,Composite component){
        map.put(position,component);
    }

    public Composite getChild(int position){
        return map.get(position);
    }

    public ArrayList<Address> getData(){
        return addressList;
    }

    @Override
    public ArrayList<Address> operation(Composite root,int position,int oldPosition) {
        // Both zero returns this node's own list, not root's, and returns null only when root is
        // null.
        if(position==0&&oldPosition==0){
            if(root!=null){
                return getData();
            }
            return null;
        }else if(position!=0&&oldPosition==0){
            Composite component=root.getChild(position);
            if(component!=null){
                return component.getData();
            }
            return null;

        }else{
            Composite component=root.getChild(position);
            if(component!=null){
                component=component.getChild(oldPosition);
                if(component!=null){
                    return component.getData();
                }
            }
        }

        return null;
    }


}
