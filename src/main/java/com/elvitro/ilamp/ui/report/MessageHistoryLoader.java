/*
 * Fetches the messages of one Rong IM conversation and turns each into a ChatMessageBean.
 * loadLatestMessages asks for the newest messages and reports to a Handler: code 0 carries the
 * list and code 1 signals an error. loadHistoryObservable wraps fetchHistory in an rx Observable,
 * which pages back from an older message id and emits one list before completing, or emits an
 * error. Both paths fill the bean the same way. Sent messages take their avatar from the user
 * session, and received ones take it from the friend table or the message's user info. Both then
 * clear the conversation's unread state and sort with compareBySentTime.
 */
package com.elvitro.ilamp.ui.report;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.utils.DateUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads Rong IM conversation messages and converts them to ChatMessageBean.
 */
public class MessageHistoryLoader {

    /**
     * Loads the latest messages from Rong IM for the given conversation.
     */
    public static void loadLatestMessages(Activity activity,
                                          Conversation.ConversationType conversationType,
                                          final String targetId, int latestMsgNum, final Handler handler) {
        // These locals are final because the anonymous callback reads them later, after this
        // method has already returned.
        final UserBean userSession = ((ILampApplication) activity.getApplication()).getUserSession();
        final FriendDao dao = new FriendDao(activity);
        // A single Message is shared by the error path and the success path, and at most one of
        // them sends it.
        final Message msg = new Message();
        final List<ChatMessageBean> ret = new ArrayList<ChatMessageBean>();
        // Asks for the newest latestMsgNum messages. The result arrives asynchronously in the
        // callback, not as a return value.
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, latestMsgNum,
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback delivers an untyped Object, which is cast here to the list
                        // of Rong messages that the conversion walks.
                        processLatestMessages((List<io.rong.imlib.model.Message>) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Code 1 carries no obj and tells the handler the fetch failed.
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    // Converts the page and posts it with code 0. A null or empty page sends
                    // nothing, so the handler then receives no message at all.
                    public void processLatestMessages(List<io.rong.imlib.model.Message> response) {

                        if (response != null && response.size() > 0) {
                            for (int i = 0; i < response.size(); i++) {
                                MessageContent content = response.get(i).getContent();
                                // The integer value of the sent status is stored as the bean's
                                // unread count.
                                int unreadCount = response.get(i).getSentStatus().getValue();
                                ChatMessageBean chatMessageBean = new ChatMessageBean();
                                chatMessageBean.setUnreadCount(unreadCount);
                                // The bean's duration field holds the Rong message id rather than
                                // a length of time. A voice message's length goes into the sent
                                // status field below.
                                chatMessageBean.setDuration(response.get(i).getMessageId());
                                if (content instanceof TextMessage) {
                                    String text = ((TextMessage) content).getContent();
                                    chatMessageBean.setContent(text);
                                    chatMessageBean.setType(MessageType.TextMessage);
                                } else if (content instanceof ImageMessage) {
                                    ImageMessage imageMessage = (ImageMessage) content;
                                    // When the remote URI is missing, extra data is left null
                                    // instead of calling toString on null.
                                    String imageUri = imageMessage.getRemoteUri() == null ? null : imageMessage.getRemoteUri().toString();
                                    chatMessageBean.setExtraData(imageUri);
                                    // The image's isFull flag is stored as the bean's read flag.
                                    chatMessageBean.setRead(imageMessage.isFull());
                                    chatMessageBean.setType(MessageType.ImageMessage);
                                } else if (content instanceof VoiceMessage) {
                                    chatMessageBean.setType(MessageType.VoiceMessage);
                                    VoiceMessage voiceMessage = (VoiceMessage) content;
                                    // The voice file URI is stored in the target id field, and the
                                    // voice duration in the sent status field.
                                    chatMessageBean.setTargetId(voiceMessage.getUri().toString());
                                    chatMessageBean.setSentStatus(voiceMessage.getDuration());
                                }
                                // The received time is stored as the sent time, so
                                // compareBySentTime orders messages by when they were received.
                                chatMessageBean.setSentTime(response.get(i).getReceivedTime());
                                chatMessageBean.setDirection(response.get(i).getMessageDirection());
                                // Outgoing messages take the current user's level avatar. They
                                // fall back to the plain head picture when the level value is
                                // null.
                                if (chatMessageBean.getDirection().equals(io.rong.imlib.model.Message.MessageDirection.SEND)) {
                                    if (userSession.getHeadPicLevel() == null)
                                        chatMessageBean.setSenderId(userSession.getHeadPic());
                                    else
                                        chatMessageBean.setSenderId(userSession.getHeadPicLevel());
                                } else {
                                    // In a private chat the other party is targetId, so the friend
                                    // table gives the avatar. If no friend row is found, the
                                    // sender id stays unset, but the media path still gets
                                    // targetId.
                                    if (conversationType == Conversation.ConversationType.PRIVATE) {
                                        // The lookup runs once per received message, each time
                                        // with the same targetId.
                                        ResultsFriendListBean friendBean = dao.findFriend(targetId, new Handler());
                                        if (friendBean != null) {
                                            if (friendBean.getfPhone().getHeadPicLve() == null)
                                                chatMessageBean.setSenderId(friendBean.getfPhone().getHeadPic());
                                            else
                                                chatMessageBean.setSenderId(friendBean.getfPhone().getHeadPicLve());
                                        }
                                        chatMessageBean.setMediaPath(targetId);
                                    } else if (conversationType == Conversation.ConversationType.GROUP) {
                                        // In a group, the sender comes from the user info attached
                                        // to the content. The portrait goes into sender id, the
                                        // user id into media path and the name into media URL.
                                        // Without user info, only type, content and times are
                                        // filled.
                                        UserInfo userInfo = content.getUserInfo();
                                        if (userInfo != null) {
                                            chatMessageBean.setSenderId(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                                            chatMessageBean.setMediaPath(userInfo.getUserId());
                                            chatMessageBean.setMediaUrl(userInfo.getName());
                                        }
                                    }
                                }
                                ret.add(chatMessageBean);
                            }
                            // Clears unread state for the conversation and target of the first
                            // message. This happens before the handler is notified.
                            RongIMClient.getInstance().clearMessagesUnreadStatus(response.get(0).getConversationType(), response.get(0).getTargetId());
                            // Sorts oldest first by received time, whatever order the page arrived
                            // in.
                            Collections.sort(ret, MessageHistoryLoader::compareBySentTime);
                            msg.obj = ret;
                            // Code 0 carries the sorted list in obj.
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Loads historical messages from Rong IM for the given conversation.
     */
    public static Observable<List<ChatMessageBean>> loadHistoryObservable(Activity activity,
            Conversation.ConversationType conversationType,
            String targetId, int oldestMessageId, int messageNum) {
        // The session and dao are read on the calling thread when the Observable is built. The
        // fetch itself starts only when a subscriber subscribes.
        final UserBean userSession = ((ILampApplication) activity.getApplication()).getUserSession();
        final FriendDao dao = new FriendDao(activity);
        // One list is created per Observable and is shared by every subscription to it.
        final List<ChatMessageBean> ret = new ArrayList<ChatMessageBean>();

        // Each subscription calls fetchHistory with its own subscriber, which receives the result
        // or the error.
        return Observable.create(o -> fetchHistory(conversationType, targetId, oldestMessageId, messageNum, userSession, dao, ret, o));
    }

    /**
     * Requests messageNum messages older than oldestMessageId. It reports to the subscriber either
     * one onNext with the sorted list followed by onCompleted, or a single onError.
     */
    static void fetchHistory(Conversation.ConversationType conversationType, String targetId,
                              int oldestMessageId, int messageNum, UserBean userSession,
                              FriendDao dao, List<ChatMessageBean> ret, Subscriber o) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId,
                oldestMessageId, messageNum, new RongIMClient.ResultCallback() {
                    // Inside onSuccess the Object parameter o hides the subscriber o. onError and
                    // processHistoryMessages still refer to the subscriber.
                    @Override
                    public void onSuccess(Object o) {
                        processHistoryMessages((List<io.rong.imlib.model.Message>) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A Rong failure becomes an AppException whose text includes the error
                        // code.
                        o.onError(new AppException("读取历史聊天记录出错 错误码：" + errorCode));
                    }

                    // Builds beans with the same mapping as loadLatestMessages. One difference is
                    // that the media path is set for every message here.
                    public void processHistoryMessages(List<io.rong.imlib.model.Message> response) {

                        if (response != null && response.size() > 0) {
                            for (int i = 0; i < response.size(); i++) {
                                MessageContent content = response.get(i).getContent();
                                int unreadCount = response.get(i).getSentStatus().getValue();
                                ChatMessageBean chatMessageBean = new ChatMessageBean();
                                chatMessageBean.setUnreadCount(unreadCount);
                                chatMessageBean.setDuration(response.get(i).getMessageId());
                                if (content instanceof TextMessage) {
                                    String text = ((TextMessage) content).getContent();
                                    chatMessageBean.setContent(text);
                                    chatMessageBean.setType(MessageType.TextMessage);
                                } else if (content instanceof ImageMessage) {
                                    ImageMessage imageMessage = (ImageMessage) content;
                                    String imageUri = imageMessage.getRemoteUri() == null ? null : imageMessage.getRemoteUri().toString();
                                    chatMessageBean.setExtraData(imageUri);
                                    chatMessageBean.setRead(imageMessage.isFull());
                                    chatMessageBean.setType(MessageType.ImageMessage);
                                } else if (content instanceof VoiceMessage) {
                                    chatMessageBean.setType(MessageType.VoiceMessage);
                                    VoiceMessage voiceMessage = (VoiceMessage) content;
                                    chatMessageBean.setTargetId(voiceMessage.getUri().toString());
                                    chatMessageBean.setSentStatus(voiceMessage.getDuration());
                                }
                                chatMessageBean.setSentTime(response.get(i).getReceivedTime());
                                chatMessageBean.setDirection(response.get(i).getMessageDirection());
                                // Every message, sent ones included, starts with targetId as its
                                // media path. Group messages that carry user info overwrite it
                                // with the sender's user id.
                                chatMessageBean.setMediaPath(targetId);
                                if (chatMessageBean.getDirection().equals(io.rong.imlib.model.Message.MessageDirection.SEND)) {
                                    if (userSession.getHeadPicLevel() == null)
                                        chatMessageBean.setSenderId(userSession.getHeadPic());
                                    else
                                        chatMessageBean.setSenderId(userSession.getHeadPicLevel());
                                } else {
                                    if (conversationType == Conversation.ConversationType.PRIVATE) {
                                        ResultsFriendListBean friendBean = dao.findFriend(targetId, new Handler());
                                        if (friendBean != null) {
                                            if (friendBean.getfPhone().getHeadPicLve() == null)
                                                chatMessageBean.setSenderId(friendBean.getfPhone().getHeadPic());
                                            else
                                                chatMessageBean.setSenderId(friendBean.getfPhone().getHeadPicLve());
                                        }
                                    } else if (conversationType == Conversation.ConversationType.GROUP) {
                                        UserInfo userInfo = content.getUserInfo();
                                        if (userInfo != null) {
                                            chatMessageBean.setSenderId(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                                            chatMessageBean.setMediaPath(userInfo.getUserId());
                                            chatMessageBean.setMediaUrl(userInfo.getName());
                                        }
                                    }
                                }
                                ret.add(chatMessageBean);
                            }
                            // Unread state is cleared before anything is emitted, using the first
                            // message's conversation and target.
                            RongIMClient.getInstance().clearMessagesUnreadStatus(response.get(0).getConversationType(), response.get(0).getTargetId());
                            // Sorts oldest first by received time before the list is emitted.
                            Collections.sort(ret, MessageHistoryLoader::compareBySentTime);
                            // Emits a single list per page and then completes the stream.
                            o.onNext(ret);
                            o.onCompleted();
                        } else {
                            // An empty page ends the stream with ParseException rather than an
                            // empty list. Callers must treat it as "no more history", not only as
                            // a failure.
                            o.onError(new ParseException("没有数据"));
                        }
                    }
                });
    }

    // Orders messages by sent time, oldest first.
    static int compareBySentTime(ChatMessageBean first, ChatMessageBean second) {
        // Returns a positive value when first is later, a negative one when earlier, 0 when equal.
        // For example, times 2000 and 1000 give a positive value, so 1000 sorts before 2000.
        return DateUtils.toDate(Long.valueOf(first.getSentTime()))
                .compareTo(DateUtils.toDate(Long.valueOf(second.getSentTime())));
    }
}
