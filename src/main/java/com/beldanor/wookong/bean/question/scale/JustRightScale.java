/*
 * Adds a declared item count and a wrapper holding ItemScale entries to the ordering and kind
 * codes from BaseScale; nothing here ties scale to the size of data.
 */
package com.beldanor.wookong.bean.question.scale;

import java.util.ArrayList;

public class JustRightScale extends BaseScale {
    private int scale;//量表总数
    private List list;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * A non-static inner class, not java.util.List, so an instance needs an owning scale, as in
     * scale.new List().
     */
    public class List {

        private ArrayList<ItemScale> data;

        public ArrayList<ItemScale> getData() {
            return data;
        }

        public void setData(ArrayList<ItemScale> data) {
            this.data = data;
        }
    }
}
