/*
 * Sends chat messages through RongIMClient for the logged-in user and shows each send's outcome on
 * a ChatMessageBean. The constructor reads the session user from the application once, and that
 * user is stamped as UserInfo on every outgoing content. sendMessage sends ready-made content with
 * a push text. sendImageMessage first writes a full-quality JPEG copy and a thumbnail that fits in
 * 160 pixels into a folder for the target, deletes the picked file, and then sends. Both send
 * methods' callbacks store the SENT or FAILED status value in the bean and call
 * notifyDataSetChanged, so callers must pass the bean the adapter is showing.
 */
package com.elvitro.ilamp.ui.conversation.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.BaseAdapter;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.UserBean;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天消息发送辅助类
 */
public class ConversationSender {
    /**
     * Captured once at construction, so a later session change is not seen by an existing sender.
     */
    private UserBean session;

    public ConversationSender(Activity activity) {
        session = ((ILampApplication) activity.getApplication()).getUserSession();
    }

    /**
     * 发送消息，包括文字消息和表情消息
     */
    public void sendMessage(MessageContent content,
                             Conversation.ConversationType conversationType,
                             String targetId, final ChatMessageBean bean, final BaseAdapter adapter) {

        // Uses the head pic level URL when it is set, otherwise the plain head pic; the user phone
        // serves as the user id.
        content.setUserInfo(
                session.getHeadPicLevel() == null ? new UserInfo(session.getUserPhone(),
                        session.getNickname(),
                        Uri.parse(session.getHeadPic())) : new UserInfo(session.getUserPhone(),
                        session.getNickname(),
                        Uri.parse(session.getHeadPicLevel()))
        );
        // Text messages push their own text; voice and all other content types push an empty
        // string.
        String pushContent = "";
        if (content instanceof TextMessage) {
            pushContent = ((TextMessage) content).getContent();
            if (pushContent.matches("")) {
                pushContent = "";
            }
        } else if (content instanceof VoiceMessage) {
            pushContent = "";
        }
        // onSuccess also tells IMManager that a message went out; onError only marks the bean.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // The bean's unread-count field carries the send status here, so the adapter can
                // render sent or failed from it.
                bean.setUnreadCount(Message.SentStatus.SENT.getValue());
                adapter.notifyDataSetChanged();
                IMManager.onMessageSent();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                bean.setUnreadCount(Message.SentStatus.FAILED.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(String filePath, String targetId, Conversation.ConversationType type, final ChatMessageBean bean, final BaseAdapter adapter) {
        // Folder for the conversation, under external storage at
        // Ilamp/ConversationImage/<targetId>/; one timestamp prefixes both output names so the
        // source and thumb of a send stay paired.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ilamp/ConversationImage/" + targetId + "/";
        long time = System.currentTimeMillis();
        File folder = new File(path);
        File sourceFile = new File(folder, time + "source.jpg");
        File smallFile = new File(folder, time + "thumb.jpg");
        try {
            File file = new File(filePath);
            // A missing input file returns with no callback, leaving the bean's status as it was.
            if (!file.exists()) {
                return;
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));

            sourceFile.createNewFile();
            FileOutputStream sourceFos = new FileOutputStream(sourceFile);
            // Quality 100 keeps the full-size copy close to the decoded image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sourceFos);
            sourceFos.close();

            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio: a 1600x1200 image scales by 0.1 to 160x120, and a
            // 1200x1600 image becomes 120x160.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            smallFile.createNewFile();
            FileOutputStream smallFos = new FileOutputStream(smallFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, smallFos);
            smallFos.close();

            // The picked file is removed only after both copies are written.
            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The thumbnail goes in as the first URI and the full copy as the second; the bean keeps
        // the full copy's path for display.
        ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(smallFile), Uri.fromFile(sourceFile));
        bean.setExtraData(sourceFile.getAbsolutePath());
        // Unlike sendMessage, this always uses the plain head pic, never the head pic level.
        imgMsg.setUserInfo(new UserInfo(session.getUserPhone(),
                session.getNickname(), Uri.parse(session.getHeadPic())));

        RongIMClient.getInstance().sendImageMessage(type, targetId, imgMsg, "", null, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Logger.info("保存数据库成功");
            }

            @Override
            public void onSuccess(Message message) {
                Logger.info("");
                bean.setUnreadCount(Message.SentStatus.SENT.getValue());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.info("");
                bean.setUnreadCount(Message.SentStatus.FAILED.getValue());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
