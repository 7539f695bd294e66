/* Stand-in for RongCloud IMLib's ReadReceiptInfo (not served): the tree only copies it and carries it through Parcels;
   the stand-in never sets one, so it has no fields. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadReceiptInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ReadReceiptInfo> CREATOR = new Creator<ReadReceiptInfo>() {
        @Override
        public ReadReceiptInfo createFromParcel(Parcel in) {
            return new ReadReceiptInfo();
        }

        @Override
        public ReadReceiptInfo[] newArray(int size) {
            return new ReadReceiptInfo[size];
        }
    };
}
