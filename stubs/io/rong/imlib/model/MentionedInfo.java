/* Stand-in for RongCloud IMLib's MentionedInfo (not served): the tree only carries it through Parcels;
   the stand-in never sets one, so it has no fields. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MentionedInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            return new MentionedInfo();
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
