/*
 * Address record mapped by Gson. No setter or constructor sets the fields, so Gson fills them by
 * reflection, and toString prints all of them.
 */
package com.elvitro.ilamp.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user's address book (also the userAddress of a ForHelpOffer).
 */
public class Consignee {

    /**
     * Read from the app_id key.
     */
    @SerializedName("app_id")
    private String primaryId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Accepts either isDefault or default in the JSON; when both are present, Gson keeps the last
     * one it reads.
     */
    @SerializedName(value = "isDefault", alternate = {"default"})
    private boolean isDefault;

    public String getPrimaryId() {
        return primaryId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        return "Consignee{" +
                "primaryId='" + primaryId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
