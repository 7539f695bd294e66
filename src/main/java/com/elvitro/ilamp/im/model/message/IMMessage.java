/*
 * Base model for chat messages from the Rong IM client. The static from(Message) factory checks
 * the class of the message content and builds the matching subclass, whose constructor first runs
 * IMMessage(Message) to copy conversation, sender, status, timing and content-level user fields.
 * Text content is parsed as JSON with the shared Gson adapter to decide whether it is an offer.
 * Instances travel as Parcelables: writeToParcel writes the base fields in a fixed order, each
 * subclass appends its own after calling super, and the Parcel constructors read them back in the
 * same order. setIsReadStatus calls back into the Rong client to clear the conversation's unread
 * state.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.im.IMHelper;
import com.elvitro.ilamp.im.constant.IMConstants;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.io.IOException;

public abstract class IMMessage implements Parcelable, BaseMessage {

    @SerializedName(value = "conversationType")
    private IMConversationType type;
    @SerializedName(value = "targetId")
    private String targetId;
    @SerializedName(value = "messageId")
    private int messageId;
    @SerializedName(value = "messageDirection")
    private IMConstants.IMMessageDirection direction;
    @SerializedName(value = "senderUserId")
    private String senderUserId;
    private IMConstants.MessageFlags receivedStatus;
    @SerializedName(value = "sentStatus")
    private IMConstants.SentStatus sentStatus;
    @SerializedName(value = "receivedTime")
    private long receivedTime;
    @SerializedName(value = "sentTime")
    private long sentTime;
    @SerializedName(value = "objectName")
    private String objectName;
    @SerializedName(value = "extra")
    private String extra;
    @SerializedName(value = "readReceiptInfo")
    private ReadReceiptInfo readReceiptInfo;
    @SerializedName(value = "UId")
    private String UId;
    /**
     * Shared with subclasses; OfferMessage uses it to map parsed JSON into a ToHelp.
     */
    static final Gson sGSON = new Gson();
    /**
     * The adapter for JsonObject is looked up once, so fromJson does not ask Gson for it on every
     * message.
     */
    static final TypeAdapter<JsonObject> sTypeAdapter
            = sGSON.getAdapter(new TypeToken<JsonObject>() {
    });

    /**
     * Parses text as a JsonObject. An IOException yields an empty JsonObject, so callers can call
     * has() on the result; any other exception Gson throws reaches the caller, and IMMessage.from
     * catches it.
     */
    static JsonObject fromJson(String text) {
        JsonObject obj = null;
        try {
            obj = sTypeAdapter.fromJson(text);
        } catch (IOException e) {
            obj = new JsonObject();
        }
        return obj;
    }

    /**
     * Only setIsProcessed changes it, and only to true; nothing resets it to false. It is the
     * first value written to a Parcel.
     */
    private boolean isProcessed = false;

    // Fields from MessageContent
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    /**
     * Leaves every field at its default: null references, zero numbers and isProcessed false.
     */
    public IMMessage() {
    }

    /**
     * Wraps a push notification in a PushMessage directly, without the content-type dispatch of
     * the Message overload.
     */
    public static PushMessage from(PushNotificationMessage message) {
        return new PushMessage(message);
    }

    /**
     * Picks the subclass from the content's class, testing each instanceof in turn so the first
     * match wins. Every branch assigns, so the result is never null, and content that matches no
     * branch becomes an UnknownMessage.
     */
    public static IMMessage from(Message message) {
        IMMessage imMessage = null;
        final MessageContent content = message.getContent();

        // Logs the encoded content as a string before dispatch; null content would already throw
        // here.
        LogUtils.d(new String(content.encode()));

        if (content instanceof ContactNotificationMessage) {
            imMessage = new NotificationMessage(message);
        } else if (content instanceof io.rong.message.TextMessage) {
            // Any failure while reading the type is only logged, for example text that is not JSON
            // or a non-numeric "type". The message then falls back to a plain IMTextMessage.
            try {
                final io.rong.message.TextMessage msg = (io.rong.message.TextMessage) content;
                JsonObject json = fromJson(msg.getContent());

                int type = json.has("type") ?
                        json.get("type").getAsInt() : -1;

                // type 为 OFFER 时解析为 OfferMessage
                if (type == EnumUtils.SystemPushType.OFFER.getType()) {
                    imMessage = new OfferMessage(message);
                }
            } catch (Exception e) {
                LogUtils.d(e);
            }

            // Null here means the type was not OFFER or something threw, including the
            // OfferMessage constructor itself, because the assignment happens only after that
            // constructor returns. In either case the text becomes an IMTextMessage.
            if (imMessage == null) {
                imMessage = new IMTextMessage(message);
            }

        } else if (content instanceof VoiceMessage) {
            imMessage = new AudioMessage(message);
        } else if (content instanceof io.rong.message.ImageMessage) {
            imMessage = new PictureMessage(message);
        } else if (content instanceof io.rong.message.LocationMessage) {
            imMessage = new LocationMessage(message);
        } else if (content instanceof RecallNotificationMessage) {
            imMessage = new RecallMessage(message);
        } else if (content instanceof VideoRongMessage) {
            imMessage = new VideoMessage(message);
        } else {
            imMessage = new UnknownMessage(message);
        }
        return imMessage;
    }

    @Override
    public String toString() {
        return "IMMessage{" +
                "isProcessed=" + isProcessed +
                ", type=" + type +
                ", targetId='" + targetId + '\'' +
                ", messageId=" + messageId +
                ", direction=" + direction +
                ", senderUserId='" + senderUserId + '\'' +
                ", receivedStatus=" + receivedStatus +
                ", sentStatus=" + sentStatus +
                ", receivedTime=" + receivedTime +
                ", sentTime=" + sentTime +
                ", objectName='" + objectName + '\'' +
                ", extra='" + extra + '\'' +
                ", readReceiptInfo=" + readReceiptInfo +
                ", UId='" + UId + '\'' +
                ", userInfo=" + userInfo +
                ", mentionedInfo=" + mentionedInfo +
                '}';
    }

    /**
     * Every subclass Message constructor runs this first, so these fields are set before the
     * subclass casts and reads the content. The message needs a non-null received status and
     * content, because getFlag() and getUserInfo() are called on them.
     */
    IMMessage(Message message) {
        this.type = IMConversationType.from(message.getConversationType());
        this.targetId = message.getTargetId();
        this.messageId = message.getMessageId();
        this.direction = IMConstants.IMMessageDirection.from(message.getMessageDirection());
        this.senderUserId = message.getSenderUserId();
        this.sentStatus = IMConstants.SentStatus.from(message.getSentStatus());
        this.receivedTime = message.getReceivedTime();
        this.sentTime = message.getSentTime();
        this.objectName = message.getObjectName();
        this.extra = message.getExtra();
        this.readReceiptInfo = message.getReadReceiptInfo();
        this.UId = message.getUId();
        // Copies the flag bits into an IMConstants.MessageFlags instead of keeping the Rong
        // received-status object.
        this.receivedStatus = new IMConstants.MessageFlags(message.getReceivedStatus().getFlag());

        // User and mention info come from the content, not from the Message envelope.
        this.userInfo = message.getContent().getUserInfo();
        this.mentionedInfo = message.getContent().getMentionedInfo();
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setIsProcessed() {
        isProcessed = true;
    }

    /**
     * Asynchronously clears the unread status of the whole conversation given by type and
     * targetId, not just this message. On success it refreshes the unread count through IMHelper;
     * errors are only logged. type must be non-null, because getType() is dereferenced before the
     * call.
     */
    public void setIsReadStatus() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(getType().toConversationType(), getTargetId(),
                new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtils.d("clearMessagesUnreadStatus onSuccess " + aBoolean);
                IMHelper.refreshUnreadCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("clearMessagesUnreadStatus onError " + errorCode);
            }
        });
    }

    public IMConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public IMConstants.IMMessageDirection getDirection() {
        return direction;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public IMConstants.MessageFlags getReceivedStatus() {
        return receivedStatus;
    }

    public IMConstants.SentStatus getSentStatus() {
        return sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getExtra() {
        return extra;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return readReceiptInfo;
    }

    public String getUId() {
        return UId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    // 发送消息时的状态方法
    public void setSentStatus(IMConstants.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(IMConversationType type) {
        this.type = type;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setDirection(IMConstants.IMMessageDirection direction) {
        this.direction = direction;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setReceivedStatus(IMConstants.MessageFlags receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Final, so every subclass reports 0, meaning the parcel carries no special objects such as
     * file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields in the fixed order IMMessage(Parcel) reads them; subclasses call this
     * first and append their own fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isProcessed ? (byte) 1 : (byte) 0);
        // Enums are stored as ordinals, with -1 for null. The reader turns -1 back into null and
        // otherwise indexes values(), so ordinal 2 reads back as values()[2].
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.targetId);
        dest.writeInt(this.messageId);
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
        dest.writeString(this.senderUserId);
        // receivedStatus, readReceiptInfo, userInfo and mentionedInfo are written as nested
        // Parcelables and read back with their own class loaders.
        dest.writeParcelable(this.receivedStatus, flags);
        dest.writeInt(this.sentStatus == null ? -1 : this.sentStatus.ordinal());
        dest.writeLong(this.receivedTime);
        dest.writeLong(this.sentTime);
        dest.writeString(this.objectName);
        dest.writeString(this.extra);
        dest.writeParcelable(this.readReceiptInfo, flags);
        dest.writeString(this.UId);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.mentionedInfo, flags);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order. One missing or extra read
     * shifts every later field, including the fields of the subclass that calls super(in) first.
     */
    protected IMMessage(Parcel in) {
        this.isProcessed = in.readByte() != 0;
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : IMConversationType.values()[tmpType];
        this.targetId = in.readString();
        this.messageId = in.readInt();
        int tmpDirection = in.readInt();
        this.direction = tmpDirection == -1 ? null : IMConstants.IMMessageDirection.values()[tmpDirection];
        this.senderUserId = in.readString();
        this.receivedStatus = in.readParcelable(IMConstants.MessageFlags.class.getClassLoader());
        int tmpSentStatus = in.readInt();
        this.sentStatus = tmpSentStatus == -1 ? null : IMConstants.SentStatus.values()[tmpSentStatus];
        this.receivedTime = in.readLong();
        this.sentTime = in.readLong();
        this.objectName = in.readString();
        this.extra = in.readString();
        this.readReceiptInfo = in.readParcelable(ReadReceiptInfo.class.getClassLoader());
        this.UId = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.mentionedInfo = in.readParcelable(MentionedInfo.class.getClassLoader());
    }

}
