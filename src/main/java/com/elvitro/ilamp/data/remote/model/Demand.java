/*
 * Read-only demand record filled by Gson, with JSON keys equal to the field names unless a field
 * is annotated. It is Serializable, so the nested picture type implements Serializable as well.
 */
package com.elvitro.ilamp.data.remote.model;

import com.elvitro.ilamp.data.remote.model.enums.DemandStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A published demand (seek), as listed by the doraemon endpoints. Keys follow ForHelpOffer.
 */
public class Demand implements Serializable {

    @SerializedName("app_id")
    private String primaryId;
    /**
     * Paging cursor.
     */
    private int did;
    /**
     * Service group (DemandType code).
     */
    private int type;
    /**
     * Service type id, sent as text.
     */
    private String service;
    private String content;
    /**
     * The JSON key is stauts, spelled like the field, because the field has no annotation.
     */
    private DemandStatus stauts;
    private double deposit;
    private long createDate;
    /**
     * Read from userPhone.
     */
    @SerializedName("userPhone")
    private String phone;
    @SerializedName("seekUrl")
    private List<SeekUrlEntity> seekUrl;

    public String getPrimaryId() {
        return primaryId;
    }

    public int getDid() {
        return did;
    }

    public int getType() {
        return type;
    }

    public String getService() {
        return service;
    }

    public String getContent() {
        return content;
    }

    public DemandStatus getStauts() {
        return stauts;
    }

    public double getDeposit() {
        return deposit;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getPhone() {
        return phone;
    }

    public List<SeekUrlEntity> getSeekUrl() {
        return seekUrl;
    }

    @Override
    public String toString() {
        // Prints only id, type, service, status and deposit; content, phone, did, createDate and
        // pictures are left out.
        return "Demand{" +
                "primaryId='" + primaryId + '\'' +
                ", type=" + type +
                ", service='" + service + '\'' +
                ", stauts=" + stauts +
                ", deposit=" + deposit +
                '}';
    }

    /**
     * One picture of the demand.
     */
    public static class SeekUrlEntity implements Serializable {
        /**
         * Filled from the image key.
         */
        private String image;

        public String getImage() {
            return image;
        }
    }
}
