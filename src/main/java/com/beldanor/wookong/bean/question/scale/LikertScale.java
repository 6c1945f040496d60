/*
 * Same shape as JustRightScale: a declared item count plus a wrapper of ItemScale entries; nothing
 * here checks that scale matches the number of entries.
 */
package com.beldanor.wookong.bean.question.scale;

import java.util.ArrayList;

public class LikertScale extends BaseScale {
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
     * A non-static inner class, not java.util.List; create it from an owning instance, as in
     * likert.new List().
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
