/*
 * IM constants and converters between the app's enums and the RongIM message model. The direction
 * and sent-status enums convert both ways by constant name only, so both sides must keep identical
 * names. MessageFlags splits a flag word into five booleans.
 */
package com.elvitro.ilamp.im.constant;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

public final class IMConstants {

    public enum IMMessageDirection {
        SEND, RECEIVE;

        public Message.MessageDirection toRong() {
            // Looks up the RongIM constant with the same name, and a name with no match throws
            // IllegalArgumentException.
            return Message.MessageDirection.valueOf(name());
        }

        public static IMMessageDirection from(Message.MessageDirection direction) {
            return valueOf(direction.name());
        }
    }

    public enum SentStatus {

        SENDING,       // 发送中。

        FAILED,        // 发送失败。

        SENT,          // 已发送成功。

        RECEIVED,      // 对方已接收。

        READ,          // 对方已读。

        DESTROYED;     // 阅后即焚。

        public static SentStatus from(Message.SentStatus status) {
            // Same name-based lookup as for directions: a RongIM status with no same-named
            // constant here throws IllegalArgumentException.
            return valueOf(status.name());
        }
    }


    public static class MessageFlags implements Parcelable {

        private int flags = 0;

        private boolean bit1 = false;
        private boolean bit2 = false;
        private boolean bit4 = false;
        private boolean bit8 = false;
        private boolean bit16 = false;

        public MessageFlags(int flags) {
            // Example: flags 5 (binary 101) sets bit1 and bit4 and leaves the others false. Bits
            // above 16 stay in flags but get no boolean.
            this.flags = flags;
            bit1 = (flags & 1) == 1;
            bit2 = (flags & 2) == 2;
            bit4 = (flags & 4) == 4;
            bit8 = (flags & 8) == 8;
            bit16 = (flags & 0x10) == 0x10;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the int is parcelled because every boolean can be derived from it.
            dest.writeInt(this.flags);
        }

        protected MessageFlags(Parcel in) {
            // Rebuilds through the int constructor, so the booleans are recomputed from the
            // parcelled word.
            this(in.readInt());
        }

        public static final Creator<MessageFlags> CREATOR = new Creator<MessageFlags>() {
            public MessageFlags createFromParcel(Parcel source) {
                return new MessageFlags(source);
            }

            public MessageFlags[] newArray(int size) {
                return new MessageFlags[size];
            }
        };
    }

}
