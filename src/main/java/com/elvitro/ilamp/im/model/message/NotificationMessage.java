/*
 * Wraps Rong contact notifications; IMMessage.from builds it for ContactNotificationMessage
 * content. The constructor copies the operation, converted with Operation.from, the source and
 * target user ids, the message text and the extra, after the base fields. writeToParcel and the
 * Parcel constructor carry the same fields after the base ones.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.im.model.enums.Operation;

import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

public class NotificationMessage extends IMMessage {
    private Operation operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    /**
     * Private and separate from the base extra; the getExtra override returns this content-level
     * value instead of the base one.
     */
    private String extra;

    NotificationMessage(Message msg) {
        super(msg);
        final ContactNotificationMessage content = (ContactNotificationMessage) msg.getContent();
        // Operation.from converts the content's operation value into the Operation enum this model
        // uses.
        operation = Operation.from(content.getOperation());
        sourceUserId = content.getSourceUserId();
        targetUserId = content.getTargetUserId();
        message = content.getMessage();
        extra = content.getExtra();
    }

    @Override
    public String toString() {
        return "NotificationMessage{" +
                "operation=" + operation +
                ", sourceUserId='" + sourceUserId + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", message='" + message + '\'' +
                ", extra='" + extra + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    public Operation getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * The operation is written as its ordinal, or as -1 when null, so the reader can restore a
     * null operation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.operation == null ? -1 : this.operation.ordinal());
        dest.writeString(this.sourceUserId);
        dest.writeString(this.targetUserId);
        dest.writeString(this.message);
        dest.writeString(this.extra);
    }

    /**
     * Reads in write order. The -1 check turns a stored -1 back into null, and any other value
     * indexes Operation.values().
     */
    protected NotificationMessage(Parcel in) {
        super(in);
        int tmpOperation = in.readInt();
        this.operation = tmpOperation == -1 ? null : Operation.values()[tmpOperation];
        this.sourceUserId = in.readString();
        this.targetUserId = in.readString();
        this.message = in.readString();
        this.extra = in.readString();
    }

    /**
     * Android calls this to rebuild the notification from a Parcel.
     */
    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
