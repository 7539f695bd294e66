/* Stand-in for RongCloud IMLib's RongIMClient (not served): an in-memory IM client. It keeps, per
   connected user, the conversations and their messages per (type, targetId); sends store the message
   and hand it to a pluggable Transport; a transport hands incoming messages to deliver(). With no
   transport set, the token is taken as the user id and sent messages stay on this device. */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, MSG_SEND_FAILED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left = how many more messages follow in this batch. */
        boolean onReceived(Message message, int left);
    }

    /** Carries messages between users (e.g. through a server). Received messages come back by deliver(). */
    public interface Transport {
        /** The user id the token stands for, or null when the token is not valid. */
        String connect(String token);

        /** Sends a stored outgoing message; throws when it could not be sent. */
        void send(Message message) throws Exception;

        /** Puts a local file where other users can fetch it and returns its address. */
        Uri upload(Uri localUri) throws Exception;

        void disconnect();
    }

    /** One conversation: its messages, oldest first. */
    private static final class Chat {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();

        Chat(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static RongIMClient instance;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private Transport transport;
    private String userId;
    private int lastMessageId;
    /** user id -> (type:targetId -> conversation); "" holds what is done while not connected. */
    private final Map<String, Map<String, Chat>> stores = new HashMap<>();
    /** Customer-service sessions started: service id -> true once switched to a human agent. */
    private final Map<String, Boolean> customServices = new HashMap<>();

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance();
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        client.onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (client.transport == null) {
            client.transport = HttpTransport.configured(client);
        }
        Transport transport = client.transport;
        String id = transport == null ? token : transport.connect(token);
        if (id == null) {
            client.onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            callback.onTokenIncorrect();
        } else {
            synchronized (client) {
                client.userId = id;
            }
            client.onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(id);
        }
        return client;
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    public void logout() {
        synchronized (this) {
            userId = null;
            customServices.clear();
        }
        if (transport != null) {
            transport.disconnect();
        }
        onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** For a transport to report the connection state; a kick ends the session. */
    public void onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus status) {
        if (status == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            synchronized (this) {
                userId = null;
            }
        }
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    /**
     * For a transport: stores a message another user sent to this one as received and unread, then
     * tells the receive listener. Its targetId must be the conversation as this user sees it (the
     * sender for a private chat, the group id for a group); its content, senderUserId and sentTime
     * come from the sender.
     */
    public void deliver(Message message) {
        synchronized (this) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(new Message.ReceivedStatus(0));
            message.setSentStatus(Message.SentStatus.SENT);
            message.setReceivedTime(System.currentTimeMillis());
            message.setMessageId(++lastMessageId);
            chat(message.getConversationType(), message.getTargetId(), true).messages.add(message);
        }
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            listener.onReceived(message, 0);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message message = store(type, targetId, content);
        callback.onAttached(message);
        ErrorCode error = transmit(message);
        if (error == null) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, error);
        }
    }

    /** Uploads the picture (with no transport its local file stands as the remote one), then sends. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, SendImageMessageCallback callback) {
        Message message = store(type, targetId, content);
        callback.onAttached(message);
        ImageMessage image = (ImageMessage) content;
        ErrorCode error = null;
        try {
            image.setRemoteUri(transport == null ? image.getLocalUri() : transport.upload(image.getLocalUri()));
            callback.onProgress(message, 100);
        } catch (Exception e) {
            image.setUpLoadExp(true);
            message.setSentStatus(Message.SentStatus.FAILED);
            error = ErrorCode.MSG_SEND_FAILED;
        }
        if (error == null) {
            error = transmit(message);
        }
        if (error == null) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, error);
        }
    }

    /** The newest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        callback.onSuccess(page(type, targetId, Integer.MAX_VALUE, count));
    }

    /** Up to count messages older than oldestMessageId (from the newest when it is <= 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(page(type, targetId, oldestMessageId <= 0 ? Integer.MAX_VALUE : oldestMessageId, count));
    }

    /** Conversations of the given types (all when none), the newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Chat chat : store().values()) {
                if (wanted.isEmpty() || wanted.contains(chat.type)) {
                    int unread = 0;
                    for (Message message : chat.messages) {
                        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                                && !message.getReceivedStatus().isRead()) {
                            unread++;
                        }
                    }
                    Message latest = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1);
                    result.add(new Conversation(chat.type, chat.targetId, latest, unread, false));
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        // As the SDK does, the list comes back later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    /** Removes the conversation together with its messages. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = store().remove(key(type, targetId)) != null;
        }
        callback.onSuccess(removed);
    }

    /** Deletes the messages of the conversation; the conversation stays. */
    public synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
        Chat chat = chat(type, targetId, false);
        if (chat != null) {
            chat.messages.clear();
        }
        return chat != null;
    }

    /** Marks every received message of the conversation as read. */
    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Chat chat = chat(type, targetId, false);
        if (chat != null) {
            for (Message message : chat.messages) {
                message.getReceivedStatus().setRead();
            }
        }
        return chat != null;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onSuccess(clearMessagesUnreadStatus(type, targetId));
    }

    public synchronized void startCustomService(String kefuId, Object listener, Object customServiceInfo) {
        customServices.put(kefuId, false);
    }

    public synchronized void switchToHumanMode(String kefuId) {
        if (customServices.containsKey(kefuId)) {
            customServices.put(kefuId, true);
        }
    }

    public synchronized void stopCustomService(String kefuId) {
        customServices.remove(kefuId);
    }

    /** Stores an outgoing message as being sent by the current user. */
    private synchronized Message store(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        long now = System.currentTimeMillis();
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setMessageId(++lastMessageId);
        chat(type, targetId, true).messages.add(message);
        return message;
    }

    /** Hands a stored message to the transport and sets its send state; null on success. */
    private ErrorCode transmit(Message message) {
        ErrorCode error = null;
        if (getCurrentUserId() == null) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (transport != null) {
            try {
                transport.send(message);
            } catch (Exception e) {
                error = ErrorCode.MSG_SEND_FAILED;
            }
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        return error;
    }

    private synchronized List<Message> page(Conversation.ConversationType type, String targetId, int beforeId, int count) {
        List<Message> result = new ArrayList<>();
        Chat chat = chat(type, targetId, false);
        if (chat != null) {
            for (int i = chat.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = chat.messages.get(i);
                if (message.getMessageId() < beforeId) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    private Map<String, Chat> store() {
        String owner = userId == null ? "" : userId;
        Map<String, Chat> store = stores.get(owner);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(owner, store);
        }
        return store;
    }

    private Chat chat(Conversation.ConversationType type, String targetId, boolean create) {
        Chat chat = store().get(key(type, targetId));
        if (chat == null && create) {
            chat = new Chat(type, targetId);
            store().put(key(type, targetId), chat);
        }
        return chat;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }
}
