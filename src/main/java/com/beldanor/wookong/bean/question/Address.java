/*
 * Holds one setting, the range of the address that is asked for.
 */
package com.beldanor.wookong.bean.question;

/**
 * Address question settings; range "street" means no detail address field.
 */
public class Address {

    private String range;

    public String getRange() {
        return range;
    }
}
