/*
 * Stand-in for the VoIP call plug-in's CallManager (not served): a plain stand-in, no audio is carried.
 * It keeps the listeners and the calls it has seen; dispatch(CallEvent) delivers an event (as the plug-in
 * would on a call's progress), accept emits ANSWERED and hangUp emits FINISH for the call. Listeners are
 * called on the main thread.
 */
package com.valtetro.call.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallManager {
    private static final List<CallEventListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, CallEvent> calls = new ConcurrentHashMap<>();

    private CallManager() {
    }

    public static void addListener(CallEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(CallEventListener listener) {
        listeners.remove(listener);
    }

    public static void accept(String callId) {
        dispatch(eventFor(CallEvent.EventType.ANSWERED, callId));
    }

    public static void hangUp(String callId) {
        dispatch(eventFor(CallEvent.EventType.FINISH, callId));
    }

    /** Delivers the event to every listener; a FINISH or FAILED event ends its call. */
    public static void dispatch(CallEvent event) {
        if (event.getCallId() != null) {
            if (event.getEventType() == CallEvent.EventType.FINISH || event.getEventType() == CallEvent.EventType.FAILED) {
                calls.remove(event.getCallId());
            } else {
                calls.put(event.getCallId(), event);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        }
    }

    private static void deliver(CallEvent event) {
        for (CallEventListener listener : listeners) {
            listener.onCallEvent(event);
        }
    }

    private static CallEvent eventFor(CallEvent.EventType type, String callId) {
        CallEvent known = callId == null ? null : calls.get(callId);
        return known == null
                ? new CallEvent(type, null, null, callId)
                : new CallEvent(type, known.getDirection(), known.getUserId(), callId);
    }
}
