package com.elvitro.ilamp.im.model.message;

import android.os.Parcelable;

import com.elvitro.ilamp.im.constant.IMConstants;
import com.elvitro.ilamp.im.model.IMConversationType;

import io.rong.imlib.model.UserInfo;

/**
 * What the screens see of an incoming message; IMMessage implements it. The last four methods
 * are the screens' names for IMMessage's own.
 */
public interface BaseMessage extends Parcelable {

    IMConversationType getType();

    String getTargetId();

    IMConstants.IMMessageDirection getDirection();

    long getSentTime();

    long getReceivedTime();

    UserInfo getUserInfo();

    void setIsProcessed();

    void setIsReadStatus();

    default IMConversationType getConversationType() {
        return getType();
    }

    default UserInfo getSenderInfo() {
        return getUserInfo();
    }

    default void markProcessed() {
        setIsProcessed();
    }

    default void clearUnreadStatus() {
        setIsReadStatus();
    }
}
