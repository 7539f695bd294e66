/*
 * Static gateway over RongIMClient, and init must run before anything else. connect installs a
 * receive listener that wraps each Message with IMMessage.from and hands it to the caller's
 * handler, then connects with the token; the connection outcome is only logged. The conversation
 * list and removal calls are RxJava Observables that make the client call on subscription. They
 * turn its callback into one onNext and onCompleted, or an onError whose AppException message ends
 * with the error code.
 */
package com.elvitro.ilamp.im.service;

import android.content.Context;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.im.callback.MessageHandler;
import com.elvitro.ilamp.im.model.IMConversation;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.im.model.message.IMMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Wraps the RongIM client for IMManager: connection, incoming messages and conversations.
 */
public final class IMService {

    /**
     * Private constructor, so no instances exist; the class is static-only.
     */
    private IMService() {
    }

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    /**
     * Every incoming message reaches the handler wrapped by IMMessage.from.
     */
    public static void connect(Context context, String token, final MessageHandler handler) {
        // The listener is registered before connect is called, so it is already in place when the
        // connection starts delivering messages.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            handler.onMessage(IMMessage.from(message));
            return true;
        });
        // Callers get no success or failure signal from this method: token, success and error
        // outcomes only reach the log.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Logger.log("IM token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                Logger.log("IM connected " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.log("IM connect error " + errorCode);
            }
        });
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * No types means every conversation.
     */
    public static Observable<List<IMConversation>> getConversations(final IMConversationType... types) {
        // The types are converted once, when the method is called, not on each subscription. With
        // no arguments rongTypes is empty, which the method's contract treats as every
        // conversation.
        final Conversation.ConversationType[] rongTypes = new Conversation.ConversationType[types.length];
        for (int i = 0; i < types.length; i++) {
            rongTypes[i] = types[i].toConversationType();
        }
        // Nothing runs until subscribe, and each subscription starts a fresh query. Emissions
        // happen on whichever thread the RongIM callback uses, so subscribers that touch views
        // must switch threads themselves.
        return Observable.create(subscriber -> RongIMClient.getInstance().getConversationList(
                new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        List<IMConversation> result = new ArrayList<>();
                        for (Conversation conversation : conversations) {
                            result.add(new IMConversation(conversation));
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The raw ErrorCode is not passed on; only its text, appended to the
                        // message, reaches the subscriber.
                        subscriber.onError(new AppException("读取会话列表出错 " + errorCode));
                    }
                }, rongTypes));
    }

    /**
     * Removes the conversation; emits whether there was one.
     */
    public static Observable<Boolean> removeConversation(final IMConversationType type, final String targetId) {
        // Same deferred pattern as getConversations: each subscription issues its own removal, and
        // failures arrive as an AppException.
        return Observable.create(subscriber -> RongIMClient.getInstance().removeConversation(
                type.toConversationType(), targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean removed) {
                        subscriber.onNext(removed);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        subscriber.onError(new AppException("删除会话出错 " + errorCode));
                    }
                }));
    }
}
