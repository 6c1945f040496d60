/*
 * Holds one location result, built only by the location manager since the constructor is
 * package-private. With no location, latitude and longitude stay 0.0, and every string getter
 * returns a non-null value. Fields are set once in the constructor and never changed afterwards.
 */
package com.galvivia.location;

import android.location.Address;
import android.location.Location;

import org.json.JSONArray;

/**
 * 一次定位结果：经纬度，以及 Geocoder 反查到的地址（查不到时地址各项为空串）。
 * 百度特有的 adCode、cityCode、商圈和周边 POI 没有来源，保持为空。
 */
public class BDLocationModel {
    private double latitude;
    private double longitude;
    /**
     * Empty defaults let callers use every value without null checks.
     */
    private String addStr = "";
    private String country = "";
    private String countryCode = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String street = "";
    private String streetNumber = "";
    private String adCode = "";
    private String business = "";
    /**
     * getPoiArray returns this same array, not a copy, so a caller's changes to it show in the
     * model.
     */
    private JSONArray poiArray = new JSONArray();

    BDLocationModel(Location location, Address address) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        if (address != null) {
            // getMaxAddressLineIndex is -1 when the address has no lines, so the first line is
            // read only when one exists.
            addStr = text(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            country = text(address.getCountryName());
            countryCode = text(address.getCountryCode());
            province = text(address.getAdminArea());
            city = text(address.getLocality());
            // District takes the sub-locality, street the thoroughfare and street number the
            // sub-thoroughfare of the Address.
            district = text(address.getSubLocality());
            street = text(address.getThoroughfare());
            streetNumber = text(address.getSubThoroughfare());
        }
    }

    /**
     * Null becomes an empty string, e.g. text(null) gives "" and text("Harbor Road") gives "Harbor
     * Road".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddStr() {
        return addStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBusiness() {
        return business;
    }

    public JSONArray getPoiArray() {
        return poiArray;
    }
}
