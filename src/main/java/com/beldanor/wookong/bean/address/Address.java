/*
 * Describes one administrative region by code and name, plus the int codes of its province and
 * prefecture. getAddress parses JSON text with the app's shared Gson from WK. Codes missing from
 * the JSON stay 0, which the class rule reads as a higher level.
 */
package com.beldanor.wookong.bean.address;

import com.beldanor.wookong.WK;

import java.io.Serializable;

/**
 * 行政区：编码、名称，以及上级省、市的编码（省级两者均为 0，市级只有省编码）
 */
public class Address implements Serializable {

    private int region_code;
    private String region_name;
    private int province_region_code;
    private int prefecture_region_code;

    /**
     * Leaves both parent codes at 0, so by the class rule the region counts as a province.
     */
    public Address(int region_code, String region_name) {
        this.region_code = region_code;
        this.region_name = region_name;
    }

    public static Address getAddress(String json) {
        return WK.getGson().fromJson(json, Address.class);
    }

    public int getRegion_code() {
        return region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public int getProvince_region_code() {
        return province_region_code;
    }

    public int getPrefecture_region_code() {
        return prefecture_region_code;
    }
}
