/*
 * Binds a list of ChatMessageBean records to chat rows: getView picks a left layout for received
 * messages and a right layout for sent ones, then fills the avatar, the time and one content view
 * chosen by message type, and attaches small listener objects to the views. Those listeners call
 * back into the package-private methods at the bottom, which start FriendInfoActivity,
 * ILampWorldActivity or ImagePagerActivity, or play a voice file through the shared VoiceRecorder.
 * The friend avatar URL is kept in a field across rows, so after the first successful lookup no
 * further lookups happen for this adapter.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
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
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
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
 * The list passed in is stored as given, not copied, so changes to it appear once the owning list
 * view is told the data changed.
 */
public class ConversationAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<ChatMessageBean> items = null;
    private Map<String, Integer> emojiMap = FaceEmoticons.emoticonResources;

    private FriendDao friendService;
    /**
     * Starts empty; the first received row whose friend lookup succeeds stores the small picture
     * URL when present, else the large one, and every later received row loads that URL without a
     * lookup, whatever its sender.
     */
    private String cachedHeadPic = "";//缓存好友的头像地址

    private UserBean currentUser;
    /**
     * Shared with the caller; both play handlers set the audio route on it and then call
     * playVoice.
     */
    private VoiceRecorder voicePlayer;

    public ConversationAdapter(Activity activity, List<ChatMessageBean> items,
                               VoiceRecorder voicePlayer) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        // getApplication() must return an ILampApplication, or this cast throws during
        // construction.
        this.currentUser = ((ILampApplication) activity.getApplication()).getUserSession();
        this.voicePlayer = voicePlayer;
        friendService = new FriendDao(activity);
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
     * Each call inflates a new row in both direction branches instead of reusing convertView, and
     * attaches a new ViewHolder as its tag; direction decides layout and avatar, then type decides
     * which of text, emoji, image or voice views is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageBean rm = items.get(position);
        Message.MessageDirection direction = rm.getDirection();


        if (direction == Message.MessageDirection.RECEIVE) {//{对方发送过来的消息


            convertView = inflater.inflate(R.layout.listitem_conversation_left_layout, null);
            //1.处理头像
            RoundImageView headImageView = (RoundImageView) convertView.findViewById(R.id.head_portrait_imageView);

            // The null-or-empty test covers both the initial empty string and an earlier failed
            // lookup; if findFriend returns null or a friend with no fPhone, the avatar stays as
            // the layout draws it and the next received row tries again.
            if (cachedHeadPic == null || cachedHeadPic.isEmpty()) {
                // The message's getMediaPath() value is the lookup key here, and openFriendInfo
                // passes the same value on as FRIEND_PHONE.
                ResultsFriendListBean friendListBean = friendService.findFriend(rm.getMediaPath(), new Handler());
                if (friendListBean != null && friendListBean.getfPhone() != null) {
                    if (friendListBean.getfPhone().getHeadPicLve() == null) {
                        //当小图不存在就加载大图
                        PictureUtils.loadImageFromString(friendListBean.getfPhone().getHeadPic(), headImageView);
                        cachedHeadPic = friendListBean.getfPhone().getHeadPic();
                    } else {
                        //小图存在就加载小图
                        PictureUtils.loadImageFromString(friendListBean.getfPhone().getHeadPicLve(), headImageView);
                        cachedHeadPic =  friendListBean.getfPhone().getHeadPicLve();
                    }
                }
            } else {
                PictureUtils.loadImageFromString(cachedHeadPic, headImageView);
            }
            // The listener captures this row's message, so a tap opens info for the friend keyed
            // by that message.
            headImageView.setOnClickListener(FriendHeadClickListener.create(this, rm));

        } else if (direction == Message.MessageDirection.SEND) {//式自己发送出去的消息
            convertView = inflater.inflate(R.layout.listitem_conversation_right_layout, null);
            //处理头像
            RoundImageView headImageView = (RoundImageView) convertView.findViewById(R.id.head_portrait_imageView);
            // Prefers getHeadPicLevel and falls back to getHeadPic only when it is null; an empty
            // string is still passed to the loader.
            if (currentUser.getHeadPicLevel() == null) {
                PictureUtils.loadImageFromString(currentUser.getHeadPic(), headImageView);
            } else {
                PictureUtils.loadImageFromString(currentUser.getHeadPicLevel(), headImageView);
            }

            //处理自己发送消息的发送状态
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            ImageButton sendErrorButton = (ImageButton) convertView.findViewById(R.id.send_error_button);
            // The send state comes from getUnreadCount() mapped through the SDK's
            // SentStatus.setValue; any status other than the three cases below leaves the progress
            // bar and error button as the layout defines them.
            Message.SentStatus sentStatus = Message.SentStatus.setValue(rm.getUnreadCount());
            switch (sentStatus) {
                case SENDING:
                    //正在发送
                    progressBar.setVisibility(View.VISIBLE);
                    sendErrorButton.setVisibility(View.GONE);
                    break;
                case SENT:
                    //发送成功
                    progressBar.setVisibility(View.GONE);
                    sendErrorButton.setVisibility(View.GONE);
                    break;
                case FAILED:
                    //发送错误
                    progressBar.setVisibility(View.GONE);
                    sendErrorButton.setVisibility(View.VISIBLE);
                    break;
            }
            // Tapping your own avatar opens ILampWorldActivity with no data attached.
            headImageView.setOnClickListener(WorldClickListener.create(this));
        }

        ViewHolder holder = new ViewHolder();
        //处理时间
        holder.timeText = (TextView) convertView.findViewById(R.id.id_sendtime_listitem_conversation_layout_tv);
        //处理文本信息和表情信息
        holder.contentText = (TextView) convertView.findViewById(R.id.id_content_listitem_conversation_layout_tv);
        holder.contentImage = (RoundImageView) convertView.findViewById(R.id.conversation_content_roundImageView);
        ImageView emoticonImageView = (ImageView) convertView.findViewById(R.id.emoji_imageView);
        ///处理语音信息
        holder.videoTimeText = (TextView) convertView.findViewById(R.id.video_time_tv);
        holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.id_voice_playback_layout);
        holder.speakerText = (TextView) convertView.findViewById(R.id.id_speaker_playback_tv);
        holder.headsetText = (TextView) convertView.findViewById(R.id.id_headset_playback_tv);

        convertView.setTag(holder);
        holder.timeText.setText(DateUtils.formatTimeOfDay(rm.getSentTime()));

        // Holds at most one URL; it stays empty for every non-image row and for an image row
        // without a URL, yet it is still given to the image click listener below.
        ArrayList<String> IMAGE_PATH_ARRAY = new ArrayList<String>();
        MessageType messageType = rm.getType();
        if (messageType == MessageType.TextMessage) {
            // All content views are hidden first so that only the one chosen below is shown.
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            emoticonImageView.setVisibility(View.GONE);
            String message = rm.getContent();
            // Matches exactly an open bracket, a slash, two colons, two digits and a close
            // bracket, e.g. "[/::05]"; a match becomes an emoji image only if emojiMap has that
            // key, and anything else, such as "[/::5]" or a code with text around it, is shown as
            // plain text.
            if (message.matches("^(\\[/:{2}\\d{2}\\])$")) {
                Integer resID = emojiMap.get(message);
                if (resID != null) {
                    //显示表情图片
                    holder.contentText.setVisibility(View.GONE);
                    emoticonImageView.setImageResource(resID);
                    emoticonImageView.setVisibility(View.VISIBLE);

                } else {
                    //不是表情，做为文本处理
                    holder.contentText.setText(message);
                    holder.contentText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.contentText.setText(message);
                holder.contentText.setVisibility(View.VISIBLE);
            }
        } else if (messageType == MessageType.ImageMessage) {

            // The image view is shown even when the URL is null or empty; only the loading and the
            // path list depend on the URL.
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);


            String imageName = rm.getExtraData();

            if (imageName != null && !imageName.isEmpty()) {
                Logger.info("imageUrl==" + imageName);
                PictureUtils.loadImageFromString(imageName, holder.contentImage);
                IMAGE_PATH_ARRAY.add(imageName);
            }
        } else if (messageType == MessageType.VoiceMessage) {

            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);


            // The number from getSentStatus() goes into the time label with a double-quote mark
            // appended, e.g. 7 becomes 7".
            holder.videoTimeText.setText(rm.getSentStatus() + "\"");
            // getTargetId() supplies the file path that both play buttons receive; it is captured
            // now, at bind time.
            String voicePath = rm.getTargetId();
            holder.speakerText.setOnClickListener(SpeakerClickListener.create(this, voicePath));
            holder.headsetText.setOnClickListener(EarpieceClickListener.create(this, voicePath));
        } else {
            // Unknown types hide the other views and show a fixed notice; 0xffff0000 is opaque red
            // in ARGB.
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);

            holder.contentText.setText("[暂时无法识别该类型信息]");
            holder.contentText.setTextColor(0xffff0000);
            holder.contentText.setVisibility(View.VISIBLE);
        }
        // Set on every row, but the image view is visible only for image messages, so taps come
        // only from those rows.
        holder.contentImage.setOnClickListener(ImageClickListener.create(this, IMAGE_PATH_ARRAY));

        return convertView;
    }

    /**
     * Called by FriendHeadClickListener; the View argument is not used.
     */
    void openFriendInfo(ChatMessageBean msg, View v) {
        Intent intent = new Intent(activity, FriendInfoActivity.class);
        intent.putExtra("FRIEND_PHONE", msg.getMediaPath());
        activity.startActivity(intent);
    }

    final void openWorld(View v) {
        Intent intent = new Intent(activity, ILampWorldActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Switches output to the speakerphone before starting the file; onEarpiecePlayClick differs
     * only in calling restoreAudioMode instead, so each tap sets the route for that playback.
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
     * Sends the path list under the key IMAGE_PATH_ARRAY, which ImagePagerActivity must read with
     * the same key.
     */
    void openImagePager(ArrayList<String> IMAGE_PATH_ARRAY, View v) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", IMAGE_PATH_ARRAY);
        activity.startActivity(intent);
    }

    /**
     * Filled and set as the row tag on every getView call, but getView never reads a tag back.
     */
    static class ViewHolder {
        private TextView timeText, contentText;
        private RoundImageView contentImage;
        private TextView videoTimeText;
        private LinearLayout voiceLayout;
        private TextView speakerText;
        private TextView headsetText;
    }
}
