/*
 * Runs the chat screen for one group conversation: it shows the message list and lets the user
 * send text, emoji, voice recordings and pictures. onCreate reads the group id from the Intent,
 * finds the views, builds the helpers and wires the listeners, then subscribes to the RxBus stream
 * of incoming messages. Every send follows one path: build a ChatMessageBean marked SENDING,
 * append it to the shared messages list, scroll to the bottom, and hand the bean and adapter to
 * ConversationSender. History reaches the list from two sources: the first page through the
 * Handler, and older pages prepended on pull-to-refresh. The emoji panel and the function panel
 * exclude each other, and both close when the soft keyboard appears.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.im.model.message.AudioMessage;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.PictureMessage;
import com.elvitro.ilamp.im.model.message.IMTextMessage;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.EmojiGridAdapter;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.adapter.MessageListAdapter;
import com.elvitro.ilamp.ui.conversation.message.ConversationSender;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.report.MessageHistoryLoader;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.smallWorld.activity.GroupInfoActivity;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupConversationActivity extends BaseActivity {
    /**
     * Held so that the inner listener classes and the lambdas can build Intents and Toasts without
     * writing GroupConversationActivity.this.
     */
    private Context context = this;

    private GridView emojiGridView;//表情列表
    private LinearLayout emojiLayout;//表情布局
    private EmojiGridAdapter emojiAdapter;

    ListView conversationListView;//会话列表
    MessageListAdapter messageAdapter;
    /**
     * The one list behind messageAdapter. Every path that adds a message changes it and then calls
     * notifyDataSetChanged: live messages, sends, the first history page and refresh pages.
     */
    List<ChatMessageBean> messages;//消息列表

    private CheckBox emojiCheckBox;//表情显示隐藏复选按钮
    private EditText contentEditText;//输入框
    private ImageView sendImage;//发送消息按钮

    private CheckBox audioCheckBox;//录音切换复选按钮
    private Button recVoiceButton;//按住 说话
    private VoiceRecorder voiceRecorder;//语音录制对象
    private ConversationSender messageSender;//会话消息发送

    private TextView friendNameView;//好友姓名
    private UserBean userSession;
    private String userId;

    private InputMethodManager inputMethodManager;//输入法
    private CheckBox functionButton;//功能按钮
    private LinearLayout functionLayout;//功能菜单
    private LinearLayout selectPictureLayout;//选择图片布局
    private LinearLayout photographLayout;//拍照布局
    private LinearLayout smallVideoLayout;//小视频布局
    private LinearLayout businessCardLayout;//名片布局
    private LinearLayout locationLayout;//位置布局
    RefreshLayout refreshLayout;//下拉刷新


    private String friendNickName;
    private LinearLayout groupInfoLayout;//群信息
    private ResultsGroupListBean groupBean;//群信息
    private GroupStore groupPresenter;
    /**
     * Only the most recently created outgoing bean. Each send makes a new bean and passes it
     * straight to the sender, so overwriting this field does not detach earlier sends.
     */
    private ChatMessageBean pendingMessage;

    /**
     * Starts empty and is replaced in hideStateView by the TARGET_ID extra. It keys the RongIM
     * group conversation, history loading and every send.
     */
    String targetId = "";

    /**
     * Full path of the photo the camera is asked to write. It is kept in the saved-instance Bundle
     * so that REQUEST_CAMERA in onActivityResult can still find the file after the activity is
     * recreated.
     */
    private String photoPath = "";

    /**
     * Page size for both the first history load and each pull-to-refresh load.
     */
    int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: hideStateView sets targetId and finds the views, the next two calls
        // attach listeners to those views, and clearMessagesUnreadStatus relies on targetId
        // already being set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_conversation_layout);
        // Restores the pending camera path. If nothing was saved, the empty string keeps the
        // REQUEST_CAMERA branch from firing.
        photoPath = savedInstanceState != null ? savedInstanceState.getString("photo_path", "") : "";
        hideStateView();
        enableEmptyStateClick();
        enableStateClick();
        // Incoming messages are observed on the Android main thread because handleReceivedMessage
        // changes the adapter and the ListView. The subscription is released in onDestroy.
        subscription = RxBus.on(BaseMessage.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleReceivedMessage);

        // Marks this group's messages as read on RongIMClient, then syncs conversations through
        // IMManager.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, targetId);
        IMManager.syncConversations();
    }

    /**
     * what 0 carries the first page of history. It is inserted before any messages that arrived
     * meanwhile, and the list scrolls down.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled. Any other what value is ignored.
            switch (msg.what) {
                case 0:
                    List<ChatMessageBean> chatMessageBeans = (List<ChatMessageBean>) msg.obj;
                    messages.addAll(0, chatMessageBeans);
                    messageAdapter.notifyDataSetChanged();
                    // Scrolls to the last row so that the newest message is visible after the
                    // history page goes in above it.
                    conversationListView.setSelection(conversationListView.getCount() - 1);
                    break;
            }
        }
    };

    /**
     * Turns a bus message for this group into a ChatMessageBean and appends it at the bottom of
     * the list. Messages for any other conversation only play the hint sound from GroupIconUtils.
     */
    void handleReceivedMessage(BaseMessage message) {
        if (message.getTargetId().equals(targetId)) {
            ChatMessageBean chatMessage = new ChatMessageBean();
            // The bean's message id is filled with the group id, not with an id taken from the
            // incoming message.
            chatMessage.setMessageId(targetId);
            chatMessage.setSentTime(message.getSentTime());
            chatMessage.setReadTime(message.getReceivedTime());
            // Direction and conversation type are converted to the RongIM enums with toRong()
            // before they are stored on the bean.
            chatMessage.setDirection(message.getDirection().toRong());
            chatMessage.setConversationType(message.getConversationType().toRong());
            if (message instanceof IMTextMessage) {
                IMTextMessage textMessage = (IMTextMessage) message;
                chatMessage.setContent(textMessage.getContent());
                chatMessage.setType(MessageType.TextMessage);
            } else if (message instanceof AudioMessage) {
                AudioMessage voiceMessage = (AudioMessage) message;
                chatMessage.setType(MessageType.VoiceMessage);
                // For audio, the bean's targetId field holds the audio Uri as a string and
                // sentStatus holds the duration. MessageListAdapter reads the bean in that layout.
                chatMessage.setTargetId(voiceMessage.getUri().toString());
                chatMessage.setSentStatus(voiceMessage.getDuration());
            } else if (message instanceof PictureMessage) {
                PictureMessage imageMessage = (PictureMessage) message;
                chatMessage.setType(MessageType.ImageMessage);
                // For pictures, only the remote Uri is kept, stored in extraData.
                chatMessage.setExtraData(imageMessage.getRemoteUri().toString());
            }
            // Sender details are copied only when sender info is present. The bean gets the user
            // id in mediaPath, the name in mediaUrl, and the portrait Uri string, or null, in
            // senderId.
            UserInfo ui = message.getSenderInfo();
            if (ui != null) {
                chatMessage.setMediaPath(ui.getUserId());
                chatMessage.setMediaUrl(ui.getName());
                chatMessage.setSenderId(ui.getPortraitUri() != null ? ui.getPortraitUri().toString() : null);
            }
            messages.add(chatMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
            // The message is marked processed and its unread status is cleared only after it is in
            // the list and on screen.
            message.markProcessed();
            message.clearUnreadStatus();
        } else {
            //消息不是这个会话
            GroupIconUtils.loadHintSound(context);
        }
    }

    /**
     * Called by VoiceRecorder when a recording ends. It shows the voice message right away as
     * SENDING, then sends it as a RongIM VoiceMessage to the group.
     */
    private VoiceRecorder.RecordCallback voiceRecordListener = new VoiceRecorder.RecordCallback() {
        @Override
        public void onRecordFinished(String filePath, int durationMills) {
            File file = new File(filePath);
            if (null != file) {
                Uri uri = Uri.fromFile(file);
                // The RongIM message carries the file Uri and the duration in milliseconds. For
                // example, a 3500 ms clip sends a duration of 3500.
                VoiceMessage message = VoiceMessage.obtain(uri, durationMills);

                pendingMessage = new ChatMessageBean();
                pendingMessage.setSenderId(userId);
                // Same layout as incoming audio: the duration goes in sentStatus and the local
                // file path goes in targetId.
                pendingMessage.setSentStatus(durationMills);
                pendingMessage.setTargetId(filePath);
                pendingMessage.setSentTime(System.currentTimeMillis());
                pendingMessage.setDirection(MessageDirection.SEND);
                pendingMessage.setType(MessageType.VoiceMessage);
                // unreadCount carries the SENDING status value. Through the bean and adapter it
                // receives, ConversationSender can update the row once the send completes.
                pendingMessage.setUnreadCount(SentStatus.SENDING.getValue());
                messages.add(pendingMessage);
                messageAdapter.notifyDataSetChanged();
                conversationListView.setSelection(conversationListView.getCount() - 1);
                messageSender.sendMessage(message, Conversation.ConversationType.GROUP, targetId, pendingMessage, messageAdapter);
            }
        }
    };

    private rx.Subscription subscription;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    /**
     * Stops any voice playback that is still running and ends the RxBus subscription, so bus
     * messages no longer reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceRecorder.stopPlayback();
        subscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gallery result: every selected path gets its own bean and its own sendImageMessage call.
        // Selecting 3 pictures therefore adds 3 rows, with pendingMessage left on the third.
        if (requestCode == PictureUtils.REQUEST_SELECT && resultCode == RESULT_OK && intent != null) {
            // The picker returns its selection as a serialized ArrayList of file paths under the
            // intent_selected_picture key.
            ArrayList<String> selectPictures = (ArrayList<String>) intent.getSerializableExtra("intent_selected_picture");
            for (String s : selectPictures) {

                pendingMessage = new ChatMessageBean();
                pendingMessage.setSenderId(userId);
                pendingMessage.setSentTime(System.currentTimeMillis());
                pendingMessage.setDirection(MessageDirection.SEND);
                pendingMessage.setType(MessageType.ImageMessage);
                pendingMessage.setUnreadCount(SentStatus.SENDING.getValue());
                // In both image branches the send starts before the bean is added to the list. The
                // text and voice paths add the bean first.
                messageSender.sendImageMessage(s, targetId, Conversation.ConversationType.GROUP, pendingMessage, messageAdapter);

                messages.add(pendingMessage);
                messageAdapter.notifyDataSetChanged();
                conversationListView.setSelection(conversationListView.getCount() - 1);
            }
        } else if (requestCode == PictureUtils.REQUEST_CAMERA && !photoPath.isEmpty() && resultCode == RESULT_OK) {

            pendingMessage = new ChatMessageBean();
            pendingMessage.setSenderId(userId);
            pendingMessage.setSentTime(System.currentTimeMillis());
            pendingMessage.setDirection(MessageDirection.SEND);
            pendingMessage.setType(MessageType.ImageMessage);
            pendingMessage.setUnreadCount(SentStatus.SENDING.getValue());
            messageSender.sendImageMessage(photoPath, targetId, Conversation.ConversationType.GROUP, pendingMessage, messageAdapter);

            messages.add(pendingMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
        }
    }

    //初始化
    private void hideStateView() {
        // Despite its name, this method sets up all of the activity's state. It reads the Intent,
        // loads the group, finds every view, creates the adapters and recorder, and starts the
        // first history load. onCreate calls it before either listener-wiring method.
        groupPresenter = new GroupStore(this);
        //获取系统输入法对象
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userSession = ((ILampApplication) getApplication()).getUserSession();
        messageSender = new ConversationSender(this);

        Intent intent = getIntent();
        targetId = intent.getStringExtra("TARGET_ID");
        friendNickName = intent.getStringExtra("FRIEND_NICK_NAME");

        // A missing or empty TARGET_ID calls finish(). finish() does not return early, so the rest
        // of this method still runs.
        if (null == targetId || targetId.isEmpty()) {
            this.finish();
        }

        // Loads the group's details from GroupStore. The result can be null, and the title and the
        // adapter both accept that.
        groupBean = groupPresenter.loadGroup(targetId, new Handler());

        emojiGridView = (GridView) findViewById(R.id.emoji_gridView);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_linearLayout);

        conversationListView = (ListView) findViewById(R.id.conversation_listview);
        emojiCheckBox = (CheckBox) findViewById(R.id.is_show_emoji_checkBox);
        contentEditText = (EditText) findViewById(R.id.conversation_centent_editText);
        sendImage = (ImageView) findViewById(R.id.send_iv);
        recVoiceButton = (Button) findViewById(R.id.rec_voice_button);
        audioCheckBox = (CheckBox) findViewById(R.id.is_rec_audio_checkBox);

        friendNameView = (TextView) findViewById(R.id.friend_name_textView);
        if (null != groupBean) {
            // The title shows the nickname followed by the member count in parentheses. For
            // example, a group with 12 members shows "nickname(12)".
            friendNameView.setText(friendNickName + "(" + groupBean.getAppGroupMember().size() + ")");
        } else {
            friendNameView.setText(friendNickName);
        }

        functionButton = (CheckBox) findViewById(R.id.function_button);
        functionLayout = (LinearLayout) findViewById(R.id.function_linearLayout);
        selectPictureLayout = (LinearLayout) findViewById(R.id.select_picture_linearLayout);
        photographLayout = (LinearLayout) findViewById(R.id.photograph_linearLayout);
        smallVideoLayout = (LinearLayout) findViewById(R.id.small_video_linearLayout);
        businessCardLayout = (LinearLayout) findViewById(R.id.business_card_linearLayout);
        locationLayout = (LinearLayout) findViewById(R.id.location_linearLayout);

        refreshLayout = (RefreshLayout) findViewById(R.id.conversation_refresh);
        groupInfoLayout = (LinearLayout) findViewById(R.id.group_info_ll);

        // Hides the small-video, business-card and location entries of the function menu, leaving
        // picture selection and photographing.
        smallVideoLayout.setVisibility(View.GONE);
        businessCardLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);

        emojiAdapter = new EmojiGridAdapter(this);
        messages = new ArrayList<>();
        emojiGridView.setAdapter(emojiAdapter);

        // Requests the newest pageSize messages. They arrive as what 0 on the Handler above, which
        // then runs on the main looper after this method has returned and messageAdapter is set.
        MessageHistoryLoader.loadLatestMessages(this, Conversation.ConversationType.GROUP, targetId, pageSize, handler);

        voiceRecorder = new VoiceRecorder(this, recVoiceButton, null);
        voiceRecorder.setCallback(voiceRecordListener);

        // The user id used as senderId on outgoing beans comes from the session's getHeadPicLevel
        // when it is non-null, and from getHeadPic otherwise.
        if (userSession.getHeadPicLevel() == null) {
            userId = userSession.getHeadPic();
        } else {
            userId = userSession.getHeadPicLevel();
        }

        // The adapter receives the shared messages list, the recorder used for voice playback, and
        // groupBean, which may be null.
        messageAdapter = new MessageListAdapter(this, voiceRecorder, messages, groupBean);
        conversationListView.setAdapter(messageAdapter);
    }

    //设置控件监听
    private void enableEmptyStateClick() {
        //点击表情成选中状态时
        emojiCheckBox.setOnCheckedChangeListener(this::onEmojiCheckChanged);

        //语音选中
        audioCheckBox.setOnCheckedChangeListener(this::onAudioCheckChanged);

        //发送文字消息
        sendImage.setOnClickListener(this::onSendClick);

        //表情点击发送
        emojiGridView.setOnItemClickListener(this::onEmojiItemClick);

        //软键盘弹出时收起表情与功能菜单
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            // When the keyboard appears, both panels close and both check boxes are cleared. The
            // list scrolls to the bottom so the newest message stays visible above the keyboard.
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if (keyboardVisible) {
                    emojiLayout.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    functionLayout.setVisibility(View.GONE);
                    functionButton.setChecked(false);
                    conversationListView.setSelection(conversationListView.getCount() - 1);
                }
            }
        });
        conversationListView.setOnTouchListener(this::onTouchHideKeyboard);
        functionButton.setOnCheckedChangeListener(this::onFunctionCheckChanged);
        selectPictureLayout.setOnClickListener(this::onSelectPictureClick);
        photographLayout.setOnClickListener(this::onPhotographClick);

        friendNameView.setOnClickListener(this::openGroupInfo);
        groupInfoLayout.setOnClickListener(this::openGroupInfoFromVideo);
        smallVideoLayout.setOnClickListener(this::showSmallVideoToast);
        businessCardLayout.setOnClickListener(this::showBusinessCardToast);
        locationLayout.setOnClickListener(this::showLocationToast);

        refreshLayout.setOnRefreshListener(new RefreshCallback() {
            @Override
            public void onRefresh() {
                Logger.info("下拉加载更多");
                // With no messages there is no oldest entry to page back from, so the spinner
                // stops and nothing is loaded.
                if (messages.isEmpty()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                ChatMessageBean oldest = messages.get(0);
                // The paging key is read from the oldest bean's duration field and passed to the
                // loader as the receivedBefore id.
                int receivedBeforeId = oldest.getDuration();

                MessageHistoryLoader.loadHistoryObservable(GroupConversationActivity.this, Conversation.ConversationType.GROUP, targetId, receivedBeforeId, pageSize).subscribe(this::onHistoryLoaded, this::onHistoryLoadFailed);
            }

            private void onHistoryLoaded(List<ChatMessageBean> chatMessageBeans) {
                if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
                    refreshLayout.setRefreshing(false);
                    // Older messages are prepended. Selecting index chatMessageBeans.size() keeps
                    // the previously top row in view: after 20 older messages are inserted, the
                    // old first row sits at index 20.
                    messages.addAll(0, chatMessageBeans);
                    messageAdapter.notifyDataSetChanged();
                    conversationListView.setSelection(chatMessageBeans.size());
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            private void onHistoryLoadFailed(Throwable throwable) {
                // A failed load also stops the spinner, so the refresh gesture can be tried again.
                refreshLayout.setRefreshing(false);
                Logger.error("加载失败" + throwable);
            }
        });
    }

    /**
     * Checking the emoji box unchecks the function button, whose listener then hides the function
     * panel, so the two panels never show together.
     */
    final void onEmojiCheckChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            functionButton.setChecked(false);
            // Slides the panel up from one full panel height below its place over 500 ms. The Y
            // start delta is 1.0 of its own height and the end is 0.
            TranslateAnimation hiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.0f);
            hiddenAction.setDuration(500);
            emojiLayout.setAnimation(hiddenAction);
            emojiLayout.setVisibility(View.VISIBLE);
            // The keyboard is hidden only when a view has focus, because a window token is needed.
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            conversationListView.setSelection(conversationListView.getCount() - 1);
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between voice mode, which shows the hold-to-talk button and hides the keyboard, and
     * text mode.
     */
    final void onAudioCheckChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            contentEditText.setVisibility(View.GONE);
            recVoiceButton.setVisibility(View.VISIBLE);
            sendImage.setVisibility(View.GONE);
            functionButton.setVisibility(View.VISIBLE);
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            recVoiceButton.setVisibility(View.GONE);
            contentEditText.setVisibility(View.VISIBLE);
            // When leaving voice mode with text still typed, the send button comes back and the
            // keyboard reopens. With an empty field, send stays hidden and the function button
            // stays visible, which matches the text watcher's rule.
            if (contentEditText.getText().length() > 0) {
                sendImage.setVisibility(View.VISIBLE);
                functionButton.setVisibility(View.GONE);
                contentEditText.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    final void onSendClick(View view) {
        String content = contentEditText.getText().toString();
        // Empty input sends nothing.
        if (!content.isEmpty()) {
            TextMessage message = TextMessage.obtain(content);
            message.setExtra("文字消息Extra");

            pendingMessage = new ChatMessageBean();
            pendingMessage.setSenderId(userId);
            pendingMessage.setContent(message.getContent());
            pendingMessage.setSentTime(System.currentTimeMillis());
            pendingMessage.setDirection(MessageDirection.SEND);
            pendingMessage.setType(MessageType.TextMessage);
            pendingMessage.setUnreadCount(SentStatus.SENDING.getValue());
            messages.add(pendingMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
            messageSender.sendMessage(message, Conversation.ConversationType.GROUP, targetId, pendingMessage, messageAdapter);

            // Clearing the field fires the text watcher, which swaps the send button back to the
            // function button.
            contentEditText.setText(null);
        }
    }

    /**
     * A tapped emoji is sent at once as its own text message; it is not inserted into the input
     * field. The text is read from the cell's emoji_index_textView.
     */
    final void onEmojiItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView emojiView = (TextView) view.findViewById(R.id.emoji_index_textView);
        String emojiText = emojiView.getText().toString();
        TextMessage message = TextMessage.obtain(emojiText);
        message.setExtra("文字消息Extra");

        pendingMessage = new ChatMessageBean();
        pendingMessage.setSenderId(userId);
        pendingMessage.setContent(message.getContent());
        pendingMessage.setSentTime(System.currentTimeMillis());
        pendingMessage.setDirection(MessageDirection.SEND);
        pendingMessage.setType(MessageType.TextMessage);
        pendingMessage.setUnreadCount(SentStatus.SENDING.getValue());
        messages.add(pendingMessage);
        messageAdapter.notifyDataSetChanged();
        conversationListView.setSelection(conversationListView.getCount() - 1);
        messageSender.sendMessage(message, Conversation.ConversationType.GROUP, targetId, pendingMessage, messageAdapter);
    }

    //触摸会话布局，键盘隐藏
    boolean onTouchHideKeyboard(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles item
        // touches after the keyboard is hidden.
        return false;
    }

    //功能按钮点击
    void onFunctionCheckChanged(CompoundButton compoundButton, boolean b) {
        // Checking the function button clears the emoji box, whose listener hides the emoji panel.
        if (b) {
            emojiCheckBox.setChecked(false);//选中功能按钮时，关闭表情按钮
            // The slide-in animation and keyboard hiding run only when the panel is actually
            // hidden, so re-checking does not replay the animation.
            if (functionLayout.getVisibility() == View.GONE) {
                emojiCheckBox.setChecked(false);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(500);
                functionLayout.setVisibility(View.VISIBLE);
                functionLayout.setAnimation(translateAnimation);
                if (getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            if (functionLayout.getVisibility() == View.VISIBLE) {
                functionLayout.setVisibility(View.GONE);
            }
        }
    }

    //选择图片
    final void onSelectPictureClick(View view) {
        // Opens the picture picker. The result returns to onActivityResult under
        // PictureUtils.REQUEST_SELECT, and the function panel closes right away.
        PictureUtils.startSelectPicture(this, 1);
        functionLayout.setVisibility(View.GONE);
    }

    final void onPhotographClick(View view) {
        // Each group gets its own photo folder under external storage at
        // Ilamp/ConversationImage/Photograph/<targetId>/.
        String filePath = Environment.getExternalStorageDirectory() + "/Ilamp/ConversationImage/Photograph/" + targetId + "/";
        // The file name is the current local time in yyyyMMdd_HHmmss form plus .jpg, so two shots
        // taken within the same second get the same name.
        String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // photoPath must be set before the camera request, because onActivityResult reads it to
        // find the captured file.
        photoPath = filePath + photoName;
        PictureUtils.requestCameraPermission(this, photoPath);
    }


    final void openGroupInfo(View view) {
        // Opens the group info screen, passing the group id as GROUP_ID.
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("GROUP_ID", targetId);
        startActivity(intent);
    }

    final void openGroupInfoFromVideo(View view) {
        // Same target as openGroupInfo. This one is bound to the group info layout, while
        // openGroupInfo is bound to the title text.
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("GROUP_ID", targetId);
        startActivity(intent);
    }

    final void showBusinessCardToast(View view) {
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }

    //功能-位置
    void showLocationToast(View view) {
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }

    //功能-小视频
    void showSmallVideoToast(View view) {
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }

    //输入框有内容时显示发送按钮，否则显示功能按钮
    private void enableStateClick() {
        // Keeps exactly one of the send button and the function button visible, chosen from
        // whether the input field has any text. It also fires when the field is cleared
        // programmatically.
        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    functionButton.setVisibility(View.GONE);
                    sendImage.setVisibility(View.VISIBLE);
                } else {
                    sendImage.setVisibility(View.GONE);
                    functionButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
