/*
 * Adapts a help-conversation message list to rows: received rows use the left layout and show a
 * sender name, sent rows use the right layout with a send-status indicator, and both show an
 * avatar, a time and one content view chosen by message type. Unlike ConversationAdapter, the
 * avatar URL comes straight from each message, so there is no lookup or cache, and every content
 * view is hidden before the type branch so each row starts blank. Voice and image taps go through
 * the Help listener classes back to the play and image pager methods at the bottom.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.FaceEmoticons;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 求助会话记录适配器
 */
public class HelpConversationAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<ChatMessageBean> items = null;
    /**
     * Shared VoiceRecorder; both play handlers set its audio route before calling playVoice.
     */
    private VoiceRecorder voicePlayer;
    private Map<String, Integer> emojiMap = FaceEmoticons.emoticonResources;
    private FriendDao helper;
    private UserBean currentUser;


    /**
     * The player comes before the list here, unlike in ConversationAdapter; the list is kept as
     * given, and getApplication() must be an ILampApplication for the cast to succeed.
     */
    public HelpConversationAdapter(Activity activity, VoiceRecorder voicePlayer, List<ChatMessageBean> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.voicePlayer = voicePlayer;
        helper = new FriendDao(activity);
        currentUser = ((ILampApplication) activity.getApplication()).getUserSession();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each call inflates a new row in both direction branches rather than reusing convertView,
     * then looks up the shared views in whichever layout was chosen.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageBean rm = items.get(position);
        Message.MessageDirection direction = rm.getDirection();
        if (direction == Message.MessageDirection.RECEIVE) {//{对方发送过来的消息
            convertView = inflater.inflate(R.layout.item_help_conversation_left, null);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.group_member_name_textView);
            // getMediaUrl() supplies the name text with a colon appended, e.g. a value abc shows
            // as "abc:".
            nameTextView.setText(rm.getMediaUrl() + ":");
        } else if (direction == Message.MessageDirection.SEND) {//式自己发送出去的消息
            convertView = inflater.inflate(R.layout.item_help_conversation_right, null);
            //处理自己发送消息的发送状态
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            ImageButton sendErrorButton = (ImageButton) convertView.findViewById(R.id.send_error_button);
            int unreadCount = rm.getUnreadCount();
            // Raw values map directly: 0 shows the spinner, 1 hides both, 2 shows the error
            // button; any other value matches no case and leaves both as the layout defines them.
            switch (unreadCount) {
                case 0:
                    //正在发送
                    progressBar.setVisibility(View.VISIBLE);
                    sendErrorButton.setVisibility(View.GONE);
                    break;
                case 1:
                    //发送成功
                    progressBar.setVisibility(View.GONE);
                    sendErrorButton.setVisibility(View.GONE);
                    break;
                case 2:
                    //发送错误
                    progressBar.setVisibility(View.GONE);
                    sendErrorButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
        //1.处理头像
        RoundImageView headImageView = (RoundImageView) convertView.findViewById(R.id.head_portrait_imageView);
        // getSenderId() is used as the avatar image source; when it is null the bundled default
        // drawable is shown, while an empty string still goes to the loader.
        if (rm.getSenderId() != null) {
            PictureUtils.loadImageFromString(rm.getSenderId(), headImageView);
        } else {
            headImageView.setImageResource(R.drawable.ilamp_shen_ren_200x200);
        }
        //2.处理时间
        TextView timeTextView = (TextView) convertView.findViewById(R.id.send_time_textView);
        timeTextView.setText(DateUtils.formatTimeOfDay(rm.getSentTime()));
        //3.处理文本信息和表情信息
        TextView contextText = (TextView) convertView.findViewById(R.id.conversation_content_textView);
        RoundImageView contextImage = (RoundImageView) convertView.findViewById(R.id.conversation_content_roundImageView);
        ImageView emoticonImageView = (ImageView) convertView.findViewById(R.id.emoji_imageView);
        //4.处理语音信息
        LinearLayout voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_playback_linearLayout);
        TextView speakerTextView = (TextView) convertView.findViewById(R.id.id_speaker_playback_tv);
        TextView earpieceTextView = (TextView) convertView.findViewById(R.id.id_headset_playback_tv);
        TextView voiceTime = (TextView) convertView.findViewById(R.id.video_time_tv);

        //先做初始化
        contextText.setVisibility(View.GONE);
        contextImage.setVisibility(View.GONE);
        emoticonImageView.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        MessageType messageType = rm.getType();
        if (messageType == MessageType.TextMessage) {
            if (rm.getContent() != null) {
                String message = rm.getContent();
                // Same pattern as in ConversationAdapter: the whole text must be one code such as
                // "[/::12]", and only a code found in emojiMap becomes an image.
                if (message.matches("^(\\[/:{2}\\d{2}\\])$")) {
                    Integer resID = emojiMap.get(message);
                    if (resID != null) {
                        //显示表情图片
                        emoticonImageView.setImageResource(resID);
                        emoticonImageView.setVisibility(View.VISIBLE);
                    } else {
                        //不是表情，做为文本处理
                        contextText.setText(message);
                        contextText.setVisibility(View.VISIBLE);
                    }
                } else {
                    contextText.setText(rm.getContent());
                    contextText.setVisibility(View.VISIBLE);
                }
            }
        } else if (messageType == MessageType.VoiceMessage) {
            String localPath = rm.getTargetId();//语音文件URL
            // Voice controls appear only for a non-empty path; with an empty path the voice layout
            // stays hidden and no listeners are set.
            if (!localPath.isEmpty()) {
                voiceLayout.setVisibility(View.VISIBLE);
                // The getSentStatus() value is shown with a double-quote mark appended, e.g. 3
                // becomes 3".
                voiceTime.setText(rm.getSentStatus() + "\"");
                speakerTextView.setOnClickListener(HelpSpeakerClickListener.create(this, localPath));
                earpieceTextView.setOnClickListener(HelpEarpieceClickListener.create(this, localPath));
            }
        } else if (messageType == MessageType.ImageMessage) {
            String remoteUri = rm.getExtraData();//图片加载URL
            if (remoteUri != null && !remoteUri.isEmpty()) {
                Logger.info("remoteUri= " + remoteUri);
                PictureUtils.loadImageFromString(remoteUri, contextImage);
                contextImage.setVisibility(View.VISIBLE);
                // A new single-entry list for each row, captured by the listener so that a tap
                // passes only this image's URL.
                ArrayList<String> IMAGE_PATH_ARRAY = new ArrayList<String>();
                IMAGE_PATH_ARRAY.add(remoteUri);
                contextImage.setOnClickListener(HelpImageClickListener.create(this, IMAGE_PATH_ARRAY));
            }
        }
        return convertView;
    }

    /**
     * enableSpeakerphone is called before playVoice; the earpiece handler below calls
     * restoreAudioMode instead, so each tap sets the route for its own playback.
     */
    final void onSpeakerPlayClick(String localPath, View v) {
        Logger.info("点击扬声器播放按钮");
        voicePlayer.enableSpeakerphone();
        voicePlayer.playVoice(localPath);
    }

    void onEarpiecePlayClick(String localPath, View v) {
        Logger.info("点击听筒播发按钮");
        voicePlayer.restoreAudioMode();
        voicePlayer.playVoice(localPath);
    }

    /**
     * Sends the list under IMAGE_PATH_ARRAY, the key ImagePagerActivity must read.
     */
    void openImagePager(ArrayList<String> IMAGE_PATH_ARRAY, View v) {

        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", IMAGE_PATH_ARRAY);
        activity.startActivity(intent);
    }

}
