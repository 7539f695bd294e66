/*
 * Helper position and portrait, read by Gson and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the three fields in the same order: latitude,
 * longitude, portrait.
 */
package com.elvitro.ilamp.data.remote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A helper (a user offering services) shown on the map. Parcelable, as it travels in map-marker
 * extras.
 */
public class ForHelp implements Parcelable {

    private double latitude;
    private double longitude;
    /**
     * Read from headPic.
     */
    @SerializedName("headPic")
    private String portrait;

    public ForHelp() {
    }

    /**
     * Reads must follow the write order in writeToParcel; swapping the two doubles would silently
     * exchange latitude and longitude.
     */
    protected ForHelp(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        portrait = in.readString();
    }

    public static final Creator<ForHelp> CREATOR = new Creator<ForHelp>() {
        @Override
        public ForHelp createFromParcel(Parcel in) {
            return new ForHelp(in);
        }

        @Override
        public ForHelp[] newArray(int size) {
            return new ForHelp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(portrait);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public String toString() {
        return "ForHelp{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", portrait='" + portrait + '\'' +
                '}';
    }
}
