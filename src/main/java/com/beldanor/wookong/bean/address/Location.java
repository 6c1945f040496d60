/*
 * Serializable province, city and district triple of Address values; getLocation builds one from
 * JSON whose three keys hold nested objects.
 */
package com.beldanor.wookong.bean.address;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

public class Location implements Serializable{



    private Address province;

    private Address city;

    private Address district;

    public Location(Address province,Address city,Address district){
        this.province=province;
        this.city=city;
        this.district=district;
    }

    public Address getProvince() {
        return province;
    }

    public void setProvince(Address province) {
        this.province = province;
    }

    public Address getCity() {
        return city;
    }

    public void setCity(Address city) {
        this.city = city;
    }

    public Address getDistrict() {
        return district;
    }

    public void setDistrict(Address district) {
        this.district = district;
    }



    /**
     * Returns null if the text is not a JSON object, or if any of the three keys is missing or not
     * an object, since the resulting exception is caught.
     */
    public static Location getLocation(String json){
        JsonObject provinceJson,cityJson,districtJson;
        try{
            JsonObject jsonObject= new JsonParser().parse(json).getAsJsonObject();
             provinceJson=jsonObject.get("province").getAsJsonObject();
             cityJson=jsonObject.get("city").getAsJsonObject();
             districtJson=jsonObject.get("district").getAsJsonObject();

        }catch (Exception e){
            return null;
        }

        // Each nested object is turned back into JSON text for Address.getAddress; failures there
        // happen outside the try and are not caught.
        return new Location(Address.getAddress(provinceJson.toString()),Address.getAddress(cityJson.toString()),
                Address.getAddress(districtJson.toString()));
    }
}
