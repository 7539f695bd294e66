/*
 * Builds one row per group chat message for a list view. getView picks the received or sent layout
 * by the message's direction. It labels received rows with the sender's group name and marks sent
 * rows with a progress or error view, then shows the time, the avatar and at most one content view
 * chosen by message type. Row listeners play voice clips through the shared recorder, open the
 * image pager, or open a profile chosen by the local friend list and the current user's phone. The
 * caller's message list is kept by reference, so changes to it show once the list redraws.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.album.fragment.ImagePagerActivity;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.FaceEmoticons;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.RoundImageView;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MessageList 适配器
 *
 */
public class MessageListAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, where positions are indices into this list.
     */
    private List<ChatMessageBean> messages = null;
    private Activity activity;
    private LayoutInflater inflater;                  // 布局填充器
    private Map<String, Integer> emoticonResources;   // 表情资源
    private VoiceRecorder voiceRecorder;
    /**
     * Consulted only when an avatar is tapped, to tell saved friends from other users.
     */
    private FriendDao friendDao;
    /**
     * Captured once at construction; openUserInfo compares its phone against the tapped sender.
     */
    private UserBean currentUser;
    /**
     * Maps a received message's sender key to a group member record for the name label.
     */
    private ResultsGroupListBean groupInfo;

    public MessageListAdapter(Activity activity, VoiceRecorder voiceRecorder, List<ChatMessageBean> messages, ResultsGroupListBean groupInfo) {
        this.emoticonResources = FaceEmoticons.emoticonResources;
        this.activity = activity;
        this.messages = messages;
        this.inflater = LayoutInflater.from(activity);
        this.voiceRecorder = voiceRecorder;
        friendDao = new FriendDao(activity);
        currentUser = ((ILampApplication) activity.getApplication()).getUserSession();
        this.groupInfo = groupInfo;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageType messageType = null;
        final ChatMessageBean item = messages.get(position);
        Message.MessageDirection msgDirection = item.getDirection();

        // 1,/////////////////////////////////////////////////////////////        // 判断消息方向：发送或接收
        if (msgDirection == Message.MessageDirection.RECEIVE) {
            // A new row is inflated on every call and any recycled convertView is replaced, so no
            // visibility, color or listener from another row carries over.
            convertView = inflater.inflate(R.layout.item_group_conversation_left, null);    //填充布局
            TextView groupMemberNameTextView = (TextView) convertView.findViewById(R.id.group_member_name_textView);
            ResultsGroupMemberBean sendUser = groupInfo.getAppGroupMember(item.getMediaPath());
            // The label uses the member's remarks first, then the member's user name, and falls
            // back to getMediaUrl() when no member matches. " :" is always appended, so a member
            // without remarks shows as their user name followed by " :".
            groupMemberNameTextView.setText((sendUser != null ? sendUser.getRemarks() == null ? sendUser.getUser().getUserName() : sendUser.getRemarks() : item.getMediaUrl()) + " :");
        } else if (msgDirection == Message.MessageDirection.SEND) {
            convertView = inflater.inflate(R.layout.item_group_conversation_right, null);
            // Progress or error style.
            ProgressBar sendProgress = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            ImageButton sendError = (ImageButton) convertView.findViewById(R.id.send_error_button);
            // The send state is stored in the unread-count field and decoded into a SentStatus
            // here.
            Message.SentStatus sendState = Message.SentStatus.setValue(item.getUnreadCount());

            // SENDING shows only the spinner, FAILED only the error button and SENT neither; any
            // other status leaves both views as the layout inflated them.
            switch (sendState) {
                case SENDING:                     // 正在发送
                    sendProgress.setVisibility(View.VISIBLE);
                    sendError.setVisibility(View.GONE);
                    break;
                case SENT:                       // 发送完成
                    sendProgress.setVisibility(View.GONE);
                    sendError.setVisibility(View.GONE);
                    break;
                case FAILED:                    // 发送错误
                    sendProgress.setVisibility(View.GONE);
                    sendError.setVisibility(View.VISIBLE);
                    break;
            }
        }

        RoundImageView senderHeadPortrait = (RoundImageView) convertView.findViewById(R.id.head_portrait_imageView);
        // With no sender id, the avatar keeps the layout's default image.
        if (item.getSenderId() != null)
            PictureUtils.loadImageFromString(item.getSenderId(), senderHeadPortrait);

        // 3,/////////////////////////////////////////////////////////////
        TextView senderTime = (TextView) convertView.findViewById(R.id.send_time_textView);
        senderTime.setText(DateUtils.formatDateTime(item.getSentTime()));    // Message sending or receiving time

        // 4,/////////////////////////////////////////////////////////////   Message type

        TextView contentTextView = (TextView) convertView.findViewById(R.id.conversation_content_textView);
        RoundImageView contentImageView = (RoundImageView) convertView.findViewById(R.id.conversation_content_roundImageView);
        ImageView emojiImageView = (ImageView) convertView.findViewById(R.id.emoji_imageView);
        LinearLayout voicePlaybackLinearLayout = (LinearLayout) convertView.findViewById(R.id.voice_playback_linearLayout);
        TextView speakerPlayback = (TextView) convertView.findViewById(R.id.id_speaker_playback_tv);
        TextView headsetPlayback = (TextView) convertView.findViewById(R.id.id_headset_playback_tv);
        TextView videoDuration = (TextView) convertView.findViewById(R.id.video_time_tv);
        // All four content views start hidden so the type branch below can reveal just the one it
        // fills; a text message with null content ends up with none visible.
        contentTextView.setVisibility(View.GONE);
        contentImageView.setVisibility(View.GONE);
        emojiImageView.setVisibility(View.GONE);
        voicePlaybackLinearLayout.setVisibility(View.GONE);

        messageType = item.getType();
        if (messageType == MessageType.TextMessage) {
            if (item.getContent() != null) {
                // text message or emoji.
                String content = item.getContent();

                if (content.matches("")) {
                    // An exact-match key in the emoticon map shows its drawable in place of text;
                    // a miss falls back to plain text.
                    Integer resourceId = emoticonResources.get(content);    // match with face expression resource
                    if (resourceId != null) {
                        emojiImageView.setImageResource(resourceId);
                        emojiImageView.setVisibility(View.VISIBLE);
                    } else {
                        contentTextView.setText(content);
                        contentTextView.setVisibility(View.VISIBLE);
                    }
                } else {                // general literal expression
                    contentTextView.setText(item.getContent());
                    contentTextView.setVisibility(View.VISIBLE);
                }
            }
        } else if (messageType == MessageType.VoiceMessage) {
            // Voice
            final String voiceLocalPath = item.getTargetId();
            // Voice rows appear only for a non-empty local path. The duration label appends a
            // double-quote mark to getSentStatus(), so a value of 5 shows as 5".
            if (!voiceLocalPath.isEmpty()) {
                voicePlaybackLinearLayout.setVisibility(View.VISIBLE);
                videoDuration.setText(item.getSentStatus() + "\"");
                // Both listeners capture the same path and differ only in the audio route set
                // before playback.
                speakerPlayback.setOnClickListener(v -> playWithSpeaker(voiceLocalPath, v));
                headsetPlayback.setOnClickListener(v -> playWithEarpiece(voiceLocalPath, v));
            }
        } else if (messageType == MessageType.ImageMessage) {
            // Images
            final String remoteUri = item.getExtraData();
            // The image view and its tap handler are set only when the extra data holds a URI;
            // otherwise the row shows no content.
            if (remoteUri != null && !remoteUri.isEmpty()) {
                Logger.logMessage("remoteUri= " + remoteUri);
                contentImageView.setVisibility(View.VISIBLE);
                PictureUtils.loadImageSized(remoteUri, R.drawable.album_pictures_no, contentImageView);

                final ArrayList paths = new ArrayList();
                // The pager receives a one-element list holding just this image.
                paths.add(remoteUri);
                contentImageView.setOnClickListener(v -> openImagePager(paths, v));
            }
        } else {
            // Other message types are temporarily not supported
            contentTextView.setText("[暂时无法识别该类型信息]");
            // The red color stays on this row alone because rows are never reused.
            contentTextView.setTextColor(Color.RED);
            contentTextView.setVisibility(View.VISIBLE);
        }

        // 6,/////////// set Portrait image /////////////////////////////////////
        if (item.getMediaPath() != null) {
            // The media path of the tapped message serves as the sender's phone number in
            // openUserInfo.
            senderHeadPortrait.setOnClickListener(v -> openUserInfo(item, v));
        }

        return convertView;
    }

    /**
     * Speakerphone is enabled before playVoice so the clip starts on the loudspeaker.
     */
    final void playWithSpeaker(String voiceLocalPath, View v) {
        Logger.logMessage("");
        voiceRecorder.enableSpeakerphone();
        voiceRecorder.playVoice(voiceLocalPath);
    }

    /**
     * The earpiece button resets the recorder's audio mode before playVoice, in contrast to the
     * speakerphone setup above.
     */
    private void playWithEarpiece(String voiceLocalPath, View v) {
        Logger.logMessage("点击听筒播发按钮");
        voiceRecorder.restoreAudioMode();
        voiceRecorder.playVoice(voiceLocalPath);
    }

    private void openImagePager(ArrayList paths, View v) {
        // The raw list is passed under IMAGE_PATH_ARRAY; it holds only strings, so the pager can
        // read it back as a string list.
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", paths);
        activity.startActivity(intent);
    }

    private void openUserInfo(ChatMessageBean item, View v) {
        Logger.logMessage("item.getUserPhone()" + item.getMediaPath());
        // 本地是否有该联系人，如果有就跳转好友页面；
        if (friendDao.hasFriend(item.getMediaPath())) {
            Intent friendInfoIntent = new Intent(activity, FriendInfoActivity.class);
            friendInfoIntent.putExtra("FRIEND_PHONE", item.getMediaPath());
            activity.startActivity(friendInfoIntent);
        } else if (currentUser.getUserPhone().equals(item.getMediaPath())) {
            // Tapping one's own avatar opens ILampWorldActivity with no extras.
            activity.startActivity(new Intent(activity, ILampWorldActivity.class));
        } else {
            // Other users go to the social profile keyed by USER_PHONE, while friends above use
            // FRIEND_PHONE.
            Intent friendInfoIntent = new Intent(activity, SocialPersonInfoActivity.class);
            friendInfoIntent.putExtra("USER_PHONE", item.getMediaPath());
            activity.startActivity(friendInfoIntent);
        }
    }
}
