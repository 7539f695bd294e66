/*
 * Holds one service type with its id, display name and the type of the group it belongs to, and
 * parcels the three fields as int, String, int. The Parcel constructor reads them back in that
 * same order, so both sides must change together.
 */
package com.elvitro.ilamp.data.remote.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service type of a UniversalTypeGroup. Parcelable, as it travels in Intent extras.
 */
public class UniversalType implements Parcelable {

    private int id;
    private String name;
    /**
     * Type of the parent group.
     */
    private int type;

    /**
     * Used by deserialization; fields keep defaults 0 and null until set.
     */
    public UniversalType() {
    }

    protected UniversalType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
    }

    public static final Creator<UniversalType> CREATOR = new Creator<UniversalType>() {
        @Override
        public UniversalType createFromParcel(Parcel in) {
            return new UniversalType(in);
        }

        @Override
        public UniversalType[] newArray(int size) {
            return new UniversalType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: id, name, then type.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UniversalType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
