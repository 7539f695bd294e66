/* Stand-in for the VoIP call plug-in's CallEvent (not served): a plain stand-in, one event of a call, Parcelable. */
package com.valtetro.call.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call event, made of its type, direction, user id and call id, that travels through a Parcel
 * as four strings in that order, with a null direction written and read back as null.
 */
public class CallEvent implements Parcelable {
    private final EventType eventType;
    private final Direction direction;
    private final String userId;
    private final String callId;

    public CallEvent(EventType eventType, Direction direction, String userId, String callId) {
        this.eventType = eventType;
        this.direction = direction;
        this.userId = userId;
        this.callId = callId;
    }

    protected CallEvent(Parcel in) {
        eventType = EventType.valueOf(in.readString());
        String dir = in.readString();
        direction = dir == null ? null : Direction.valueOf(dir);
        userId = in.readString();
        callId = in.readString();
    }

    public EventType getEventType() {
        return eventType;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getUserId() {
        return userId;
    }

    public String getCallId() {
        return callId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventType.name());
        dest.writeString(direction == null ? null : direction.name());
        dest.writeString(userId);
        dest.writeString(callId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallEvent> CREATOR = new Creator<CallEvent>() {
        @Override
        public CallEvent createFromParcel(Parcel in) {
            return new CallEvent(in);
        }

        @Override
        public CallEvent[] newArray(int size) {
            return new CallEvent[size];
        }
    };

    @Override
    public String toString() {
        return "CallEvent{" + eventType + ", " + direction + ", userId=" + userId + ", callId=" + callId + '}';
    }

    /** DIAL: this user calls; INCOMING: this user is called. */
    public enum Direction {
        DIAL, INCOMING
    }

    public enum EventType {
        ANSWERED, FINISH, FAILED
    }
}
