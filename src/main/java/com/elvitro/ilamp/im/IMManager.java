/*
 * Static entry point for RongIM messaging: it starts the IM service, connects with a token and
 * routes incoming messages and connection changes to RxBus. Conversation lists travel over the
 * bus: syncConversations loads them from IMService and publishes the result, and every
 * getConversations stream receives each published list narrowed to its own types. Incoming
 * messages, sent messages and cleared conversations all trigger such a reload, so open streams see
 * the updated list.
 */
package com.elvitro.ilamp.im;

import android.content.Context;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.im.model.IMConversation;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.service.IMService;
import com.elvitro.ilamp.ui.events.UserEvent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * 融云消息推送管理器
 *
 */
public final class IMManager {

    public static void init(Context context) {
        IMService.init(context);
    }

    public static void connect(String token) {
        // MessageHandlerImpl calls back into onMessageReceived for every message the service
        // delivers.
        IMService.connect(AppUtils.getContext(), token, MessageHandlerImpl.getInstance());
        setConnectionStatusListener(ConnectionStatusHandler.getInstance());
    }

    static void onMessageReceived(BaseMessage message) {
        // Publishes the message itself first, then reloads conversations with an empty type array.
        RxBus.publish(message);
        syncConversations();
    }

    static void handleConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Statuses are compared by their int value, and every status except being kicked off by
        // another client is ignored.
        if (status.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
            Logger.log("用户账户在其他设备登录，本机会被踢掉线");
            RxBus.publish(UserEvent.BE_COERCED_OUT);
        }
    }

    public static void disconnect() {
        IMService.logout();
    }

    static Observable<List<IMConversation>> loadConversations(IMConversationType... types) {
        return IMService.getConversations(types);
    }

    public static Observable<List<IMConversation>> getConversations(final IMConversationType... types) {
        // Listens for any List on RxBus instead of querying IMService directly. Subscribing
        // triggers a reload for these types, and the stream also receives lists from later reloads
        // for other types, narrowed to its own.
        return RxBus.on(List.class)
                .filter(ValidateListFunc.getInstance())
                .map(TypeFilterFunc.create(types))
                .doOnSubscribe(ConversationSyncAction.create(types));
    }

    static Boolean isValid(List list) {
        try {
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    static List filterByTypes(IMConversationType[] types, List conversations) {
        // Works on a copy so the caller's list stays unchanged, and removes through the iterator
        // so the loop survives removal. Elements must be IMConversation or the cast throws.
        // Example: types {A} with A, B, A yields A, A.
        final List result = new ArrayList<>(conversations);
        for (Iterator iterator = result.iterator(); iterator.hasNext(); ) {
            IMConversation conversation = (IMConversation) iterator.next();
            boolean contains = false;
            for (IMConversationType type : types)
                if (conversation.getConversationType() == type) {
                    contains = true;
                    break;
                }
            if (!contains)
                iterator.remove();

        }
        return result;
    }

    static void refreshConversations(IMConversationType[] types) {
        syncConversations(types);
    }

    public static void syncConversations(IMConversationType... types) {
        loadConversations(types)
                .subscribe(ListSuccessAction.getInstance(), ErrorLogAction.getInstance());
    }

    /**
     * The Boolean comes from IMService.removeConversation for this type and target.
     */
    public static Observable<Boolean> checkConversation(IMConversationType type, String targetId) {
        return IMService.removeConversation(type, targetId);
    }


    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    /**
     * After a conversation was removed: reloads the conversation list without it.
     */
    public static void clearConversations() {
        syncConversations();
    }

    /**
     * A sent message changes its conversation's latest message and time.
     */
    public static void onMessageSent() {
        syncConversations();
    }

}
