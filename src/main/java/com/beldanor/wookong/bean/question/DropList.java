/*
 * Bean for a drop-down question: an option type, a list of placeholder entries, plus an operate
 * type and a show mode, which are both null in the sample.
 */
package com.beldanor.wookong.bean.question;

import java.util.ArrayList;

public class DropList {

    /**
     * optionType : 7
     * placeholder : [{"name":"---请选择省---","value":null},{"name":"---请选择市---","value":null},{"name":"---请选择区---","value":null}]
     * operateType : null
     * showMode : null
     */

    private String optionType;
    private String operateType;
    private String showMode;

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    /**
     * In the sample, option type 7 comes with three placeholders, for province, city and district
     * in that order.
     */
    public ArrayList<PlaceHolder> getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(ArrayList<PlaceHolder> placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Declared after its accessors; null until setPlaceholder is called.
     */
    private ArrayList<PlaceHolder> placeholder;

    /**
     * Non-static inner class pairing a shown name with a value; every sample entry has value null.
     */
    public class PlaceHolder{
        /**
         * name : ---请选择省---
         * value : null
         */

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }
}
