/*
 * Runs a one-to-one chat screen on the RongIM client: it reads the peer id and nickname from the
 * launching intent, loads the latest history into an in-memory list shown by ConversationAdapter,
 * and appends bus messages addressed to that peer. Outgoing text, emoji, voice and picture
 * messages are each wrapped in a ChatMessageBean marked SENDING, added to the list, and handed
 * with the adapter to ConversationSender. Pulling the refresh layout prepends older pages. Small
 * package listener classes, built by their create factories, reach back into the activity, partly
 * through the static dispatch methods at the end.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.AudioMessage;
import com.elvitro.ilamp.im.model.message.PictureMessage;
import com.elvitro.ilamp.im.model.message.IMTextMessage;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.EmojiGridAdapter;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.adapter.ConversationAdapter;
import com.elvitro.ilamp.ui.conversation.message.ConversationSender;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.report.MessageHistoryLoader;
import com.elvitro.ilamp.ui.utils.CacheUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateConversationActivity extends BaseActivity {

    /**
     * Request code given to the video recorder and matched in onActivityResult to tell its result
     * apart from the picture-selection and camera results.
     */
    private static int cameraRequestCode = 789;

    private Context context = this;
    /**
     * Logged-in user, read from the application in hideStateView; its head-picture fields decide
     * senderId.
     */
    private UserBean userSession;

    //当前发送的消息实体
    private ChatMessageBean pendingMessage;

    /**
     * Stamped on every outgoing bean; set at the end of hideStateView.
     */
    private String senderId;
    /**
     * Peer id from the TARGET_ID extra; compared with each incoming message's target id and passed
     * to every send, history load and the unread-status clear.
     */
    String targetId = "";
    private String friendNickName;

    private InputMethodManager inputMethodManager;


    ListView conversationListView;
    private ImageView sendImageView;
    private TextView friendNameView;
    private CheckBox emojiToggle;
    private CheckBox voiceToggle;
    private EditText inputEditText;
    private LinearLayout emojiLayout;
    private GridView emojiGridView;
    private EmojiGridAdapter emojiAdapter;
    private Button recordButton;
    private CheckBox functionToggle;
    private LinearLayout functionLayout;
    private LinearLayout selectPictureLayout;
    private LinearLayout photographLayout;
    private LinearLayout smallVideoLayout;
    private LinearLayout businessCardLayout;
    private LinearLayout locationLayout;
    //选择系统拍照时的保存路径
    private String photoPath = "";

    /**
     * Backing list shared with messageAdapter; each change is followed by notifyDataSetChanged.
     * Older history is inserted at index 0, and new messages are appended at the end.
     */
    List<ChatMessageBean> messages;
    //历史消息适配器
    ConversationAdapter messageAdapter;
    RefreshLayout refreshLayout;
    /**
     * Number of older messages requested per pull-to-refresh.
     */
    int pageSize = 20;

    private ConversationSender messageSender;

    private VoiceRecorder voiceRecordHelper;

    /**
     * Receives the first history page from MessageHistoryLoader.loadLatestMessages; what 0 carries
     * a List<ChatMessageBean> in obj. The handler is created while the activity is built on the
     * main thread, so handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler historyHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List<ChatMessageBean> newCons = (List<ChatMessageBean>) msg.obj;
                    // Inserting at index 0 keeps any live messages that arrived before this page
                    // after it; the list then jumps to the newest row.
                    messages.addAll(0, newCons);
                    messageAdapter.notifyDataSetChanged();
                    conversationListView.setSelection(conversationListView.getCount() - 1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Callback when audio recording finished.
     */
    private VoiceRecorder.RecordCallback voiceListener = (path, duration) -> {
        // Builds a voice message from the recorded file and duration, shows it at once in SENDING
        // state at the end of the list, then hands it to ConversationSender.
        File file = new File(path);
        if (file != null) {
            VoiceMessage messageContent = VoiceMessage.obtain(Uri.fromFile(file), duration);
            pendingMessage = new ChatMessageBean();
            pendingMessage.setSenderId(senderId);
            pendingMessage.setSentStatus(duration);
            pendingMessage.setTargetId(path);
            pendingMessage.setSentTime(System.currentTimeMillis());
            pendingMessage.setDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
            pendingMessage.setType(MessageType.VoiceMessage);
            pendingMessage.setUnreadCount(io.rong.imlib.model.Message.SentStatus.SENDING.getValue());
            messages.add(pendingMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
            //发送消息给服务器
            messageSender.sendMessage(messageContent, Conversation.ConversationType.PRIVATE, targetId, pendingMessage, messageAdapter);
        }
    };


    /**
     * The order matters: hideStateView binds the views, creates the list and adapter and sets
     * targetId, and the listener setup and unread-status clear below all read those.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setLightStatusBar(false);
        setContentView(R.layout.private_conversation_layout);

        // A fresh start gets an empty path; after recreation the pending camera path comes back,
        // so a later camera result still finds its file.
        photoPath = bundle != null ? bundle.getString("photo_path", "") : "";

        hideStateView();
        enableEmptyStateClick();
        enableStateClick();

        // Bus messages are observed on the main thread because onMessageReceived updates the list
        // view, and bindToLifecycle ties the subscription to the activity's lifecycle.
        RxBus.on(BaseMessage.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(PrivateMessageCallback.create(this));

        //清除当前好友会话的未读状态
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);

        //更新最新会话窗口
        IMManager.syncConversations();

    }

    /**
     * Appends an incoming message only when its target id equals this chat's peer; a message for
     * any other conversation goes to GroupIconUtils.loadHintSound instead. Text, audio and picture
     * subtypes set the bean's type and payload; any other subtype is still added, with no type
     * set.
     */
    private void onMessageReceived(BaseMessage message) {

        Logger.d(message);

        String receiveId = message.getTargetId();

        if (receiveId.equals(targetId)) {
            ChatMessageBean messageBean = new ChatMessageBean();
            messageBean.setMessageId(targetId);
            messageBean.setSentTime(message.getSentTime());
            messageBean.setReadTime(message.getReceivedTime());
            messageBean.setDirection(message.getDirection().toRong());
            messageBean.setConversationType(message.getConversationType().toRong());

            if (message instanceof IMTextMessage) {
                IMTextMessage tm = (IMTextMessage) message;
                messageBean.setContent(tm.getContent());
                messageBean.setType(MessageType.TextMessage);
            } else if (message instanceof AudioMessage) {
                AudioMessage audioMessage = (AudioMessage) message;

                messageBean.setType(MessageType.VoiceMessage);
                messageBean.setTargetId(audioMessage.getUri().toString());

                messageBean.setSentStatus(audioMessage.getDuration());
            } else if (message instanceof PictureMessage) {
                PictureMessage messageContent = (PictureMessage) message;
                messageBean.setType(MessageType.ImageMessage);
                messageBean.setExtraData(
                        messageContent.getRemoteUri().toString());

            }

            UserInfo userInfo = message.getSenderInfo();

            if (userInfo != null) {
                messageBean.setMediaPath(userInfo.getUserId());
                messageBean.setMediaUrl(userInfo.getName());
                messageBean.setSenderId(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null);
            }

            messages.add(messageBean);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);

            // Reached only for messages shown in this chat, so messages for other peers keep their
            // unread state.
            message.markProcessed();
            message.clearUnreadStatus();
        } else {
            GroupIconUtils.loadHintSound(context);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back under the same key in onCreate.
        bundle.putString("photo_path", photoPath);
    }

    /**
     * Branches by request code: picture selection sends one image message per chosen path, the
     * camera branch sends the file at photoPath, and the third branch handles cameraRequestCode
     * from the video recorder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择图片消息
        if (requestCode == PictureUtils.REQUEST_SELECT &&
                resultCode == RESULT_OK &&
                data != null) {

            ArrayList<String> picList = (ArrayList<String>) data
                    .getSerializableExtra("intent_selected_picture");

            // Each path gets its own bean, so three chosen pictures become three rows and three
            // sends. Here the bean goes to the sender before it is added to the list, and
            // pendingMessage ends up holding only the last one.
            for (String path : picList) {
                pendingMessage = new ChatMessageBean();
                pendingMessage.setSenderId(senderId);
                pendingMessage.setSentTime(System.currentTimeMillis());
                pendingMessage.setDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
                pendingMessage.setType(MessageType.ImageMessage);//设置消息格式
                pendingMessage.setUnreadCount(io.rong.imlib.model.Message.SentStatus.SENDING.getValue());

                messageSender.sendImageMessage(path, targetId, Conversation.ConversationType.PRIVATE, pendingMessage, messageAdapter);

                messages.add(pendingMessage);

                messageAdapter.notifyDataSetChanged();
                conversationListView.setSelection(conversationListView.getCount() - 1);
            }
        }
        //拍照消息
        else if (requestCode == PictureUtils.REQUEST_CAMERA &&
                !photoPath.isEmpty() &&
                resultCode == RESULT_OK) {

            // Reached only when photoPath was set by onPhotographClicked, or restored in onCreate,
            // and the camera returned RESULT_OK.
            pendingMessage = new ChatMessageBean();
            pendingMessage.setSenderId(senderId);
            pendingMessage.setSentTime(System.currentTimeMillis());
            pendingMessage.setDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
            pendingMessage.setType(MessageType.ImageMessage);//设置消息格式
            pendingMessage.setUnreadCount(io.rong.imlib.model.Message.SentStatus.SENDING.getValue());

            messageSender.sendImageMessage(photoPath, targetId, Conversation.ConversationType.PRIVATE, pendingMessage, messageAdapter);

            messages.add(pendingMessage);

            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
        }
        //录像视频
        else if (requestCode == cameraRequestCode && data != null) {

            com.c.a.a.RecordResult result = com.c.a.a.RecordManager.resultOf(data);

            File videoFile = result.getVideoFile();
            File thumbnailFile = result.getThumbnailFile();
            long duration = result.getDuration();

            Logger.log("videoFile=" + videoFile.getAbsolutePath());
            Logger.log("thumFile=" + thumbnailFile.getAbsolutePath());
            Logger.log("duration=" + duration);

        }
    }

    /**
     * Reads the peer id and nickname extras, binds the views, hides the video, business-card and
     * location entries, connects the voice recorder, creates the list and adapter, and starts
     * loading the latest 20 messages into historyHandler.
     */
    private void hideStateView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userSession = ((ILampApplication) getApplication()).getUserSession();

        messageSender = new ConversationSender(this);

        Intent intent = getIntent();

        targetId = intent.getStringExtra("TARGET_ID");
        friendNickName = intent.getStringExtra("FRIEND_NICK_NAME");

        if (targetId == null || targetId.isEmpty()) {
            finish();
        }

        emojiGridView = (GridView) findViewById(R.id.emoji_gridView);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_linearLayout);
        conversationListView = (ListView) findViewById(R.id.conversation_listview);
        emojiToggle = (CheckBox) findViewById(R.id.is_show_emoji_checkBox);
        inputEditText = (EditText) findViewById(R.id.conversation_centent_editText);
        sendImageView = (ImageView) findViewById(R.id.send_iv);
        recordButton = (Button) findViewById(R.id.rec_voice_button);
        voiceToggle = (CheckBox) findViewById(R.id.is_rec_audio_checkBox);
        friendNameView = (TextView) findViewById(R.id.friend_name_textView);

        friendNameView.setText(friendNickName);

        functionToggle = (CheckBox) findViewById(R.id.function_button);
        functionLayout = (LinearLayout) findViewById(R.id.function_linearLayout);

        selectPictureLayout = (LinearLayout) findViewById(R.id.select_picture_linearLayout);
        photographLayout = (LinearLayout) findViewById(R.id.photograph_linearLayout);
        smallVideoLayout = (LinearLayout) findViewById(R.id.small_video_linearLayout);
        businessCardLayout = (LinearLayout) findViewById(R.id.business_card_linearLayout);
        locationLayout = (LinearLayout) findViewById(R.id.location_linearLayout);

        refreshLayout = (RefreshLayout) findViewById(R.id.conversation_refresh);

        // These three entries are hidden here, though enableEmptyStateClick still sets click
        // listeners on them.
        smallVideoLayout.setVisibility(View.GONE);
        businessCardLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);

        // The recorder is driven by recordButton and reports finished recordings to voiceListener;
        // the same instance is also handed to the adapter, and onDestroy stops its playback.
        voiceRecordHelper = new VoiceRecorder(this, recordButton, null);
        voiceRecordHelper.setCallback(voiceListener);

        emojiAdapter = new EmojiGridAdapter(this);

        // Must exist before the adapter and the history load, because historyHandler and the
        // refresh listener write into it.
        messages = new ArrayList<>();

        messageAdapter = new ConversationAdapter(this, messages, voiceRecordHelper);
        conversationListView.setAdapter(messageAdapter);

        emojiGridView.setAdapter(emojiAdapter);

        //读取会话最新数据
        MessageHistoryLoader.loadLatestMessages(this, Conversation.ConversationType.PRIVATE, targetId, 20, historyHandler);

        // The head-picture level is used when the session has one; otherwise the head picture is
        // used.
        if (userSession.getHeadPicLevel() == null) {
            senderId = userSession.getHeadPic();
        } else {
            senderId = userSession.getHeadPicLevel();
        }
    }

    /**
     * Registers the toggle, send, emoji-grid, list-touch, panel-entry and title listeners built
     * from this activity by their create factories. It also installs the keyboard-visibility
     * listener and the pull-to-refresh loader.
     */
    private void enableEmptyStateClick() {
        emojiToggle.setOnCheckedChangeListener(PrivateConversationEmojiCheck.create(this));
        voiceToggle.setOnCheckedChangeListener(PrivateConversationVoiceCheck.create(this));

        sendImageView.setOnClickListener(PrivateConversationSendClick.create(this));

        emojiGridView.setOnItemClickListener(PrivateConversationItemClick.create(this));

        // Opening the keyboard unchecks both panel toggles and hides both panels, so the keyboard
        // does not share space with them, then scrolls to the newest row.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean open) {
                if (open) {
                    emojiLayout.setVisibility(View.GONE);
                    emojiToggle.setChecked(false);

                    functionLayout.setVisibility(View.GONE);
                    functionToggle.setChecked(false);

                    conversationListView.setSelection(conversationListView.getCount() - 1);
                }
            }
        });

        conversationListView.setOnTouchListener(PrivateConversationTouch.create(this));

        functionToggle.setOnCheckedChangeListener(PrivateConversationReceiptCheck.create(this));

        selectPictureLayout.setOnClickListener(PrivateConversationPictureClick.create(this));
        photographLayout.setOnClickListener(PrivateConversationPhotographClick.create(this));
        smallVideoLayout.setOnClickListener(PrivateSmallVideoListener.create(this));
        businessCardLayout.setOnClickListener(PrivateConversationDetailClick.create(this));

        locationLayout.setOnClickListener(PrivateConversationCameraMediaClick.create(this));

        friendNameView.setOnClickListener(PrivateConversationFriendNameClick.create(this));

        //下拉布局监听
        refreshLayout.setOnRefreshListener(new RefreshCallback() {
            /*下拉时加载更早的历史消息*/
            @Override
            public void onRefresh() {
                Logger.log("下拉加载更多");
                // With no messages there is no earliest row to anchor on, so the spinner is
                // stopped and nothing is requested.
                if (messages.isEmpty()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                //会话中最早一条数据的id
                int messageId = messages.get(0).getDuration();
                // Requests up to pageSize messages older than the anchor; success and failure both
                // stop the spinner.
                MessageHistoryLoader.loadHistoryObservable(PrivateConversationActivity.this, Conversation.ConversationType.PRIVATE, targetId, messageId, pageSize)
                        .subscribe((rx.functions.Action1) chatMessages -> onHistoryLoaded((List<ChatMessageBean>) chatMessages),
                                (rx.functions.Action1) throwable -> onHistoryError((Throwable) throwable));
            }

            private void onHistoryLoaded(List<ChatMessageBean> chatMessages) {
                if (null != chatMessages && chatMessages.size() > 0) {
                    refreshLayout.setRefreshing(false);
                    messages.addAll(0, chatMessages);
                    messageAdapter.notifyDataSetChanged();

                    // Selecting the number of prepended rows keeps the reader's place: if 20 older
                    // rows are added, the row that was first is now at index 20 and stays at the
                    // top.
                    conversationListView.setSelection(chatMessages.size());
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            private void onHistoryError(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                Logger.d("" + throwable);
            }
        });
    }

    /**
     * Checking shows the emoji panel sliding up and hides the keyboard; unchecking only hides the
     * panel. Unchecking functionToggle first fires its registered change listener if it was
     * checked.
     */
    final void onEmojiToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            functionToggle.setChecked(false);

            // Starts one panel height below its final place (Y goes from 1 to 0 in
            // RELATIVE_TO_SELF units) and slides up over 500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(500);

            emojiLayout.setAnimation(translateAnimation);
            emojiLayout.setVisibility(View.VISIBLE);

            //隐藏软键盘
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            // Keeps the newest message visible above the panel that just opened.
            conversationListView.setSelection(conversationListView.getCount() - 1);

        } else emojiLayout.setVisibility(View.GONE);
    }

    /**
     * Checked swaps the text field for the record button, hides send, shows the function toggle
     * and hides the keyboard. Unchecked brings the field back; only when it already holds text is
     * send shown in place of the function toggle, with the field focused and the keyboard toggled.
     * With empty text, send and the function toggle keep their current visibility.
     */
    final void onVoiceToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            inputEditText.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            sendImageView.setVisibility(View.GONE);
            functionToggle.setVisibility(View.VISIBLE);
            //隐藏软键盘
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            recordButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);

            //显示软键盘并且获取焦点
            if (inputEditText.getText().length() > 0) {
                sendImageView.setVisibility(View.VISIBLE);
                functionToggle.setVisibility(View.GONE);

                inputEditText.requestFocus();
                inputMethodManager.toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Empty input is ignored. The bean is added in SENDING state before the network send so the
     * row appears at once, and the sender gets the bean and the adapter along with the text.
     */
    final void onSendClicked(View view) {

        String content = inputEditText.getText().toString();
        if (!content.isEmpty()) {

            TextMessage text = TextMessage.obtain(content);

            //设置扩展消息
            text.setExtra("");

            pendingMessage = new ChatMessageBean();
            pendingMessage.setSenderId(senderId);
            pendingMessage.setContent(text.getContent());
            pendingMessage.setSentTime(System.currentTimeMillis());
            pendingMessage.setDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
            pendingMessage.setType(MessageType.TextMessage);//设置消息格式
            pendingMessage.setUnreadCount(io.rong.imlib.model.Message.SentStatus.SENDING.getValue());

            messages.add(pendingMessage);

            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);

            messageSender.sendMessage(text, Conversation.ConversationType.PRIVATE, targetId, pendingMessage, messageAdapter);

            // Clearing the field fires the text watcher, which hides send and shows the function
            // toggle again.
            inputEditText.setText(null);
        }
    }

    /**
     * Sends the tapped emoji code at once as its own text message, built the same way as in
     * onSendClicked. The code is read from the cell's emoji_index_textView and is never put into
     * the input field.
     */
    final void onEmojiSelected(AdapterView<?> adapterView, View view, int position, long id) {

        TextView emojiCodeTextView = (TextView) view.findViewById(R.id.emoji_index_textView);
        String emojiCode = emojiCodeTextView.getText().toString();

        //文本消息
        TextMessage text = TextMessage.obtain(emojiCode);
        //设置扩展消息
        text.setExtra("");

        pendingMessage = new ChatMessageBean();
        pendingMessage.setSenderId(senderId);
        pendingMessage.setContent(text.getContent());
        pendingMessage.setSentTime(System.currentTimeMillis());
        pendingMessage.setDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        pendingMessage.setType(MessageType.TextMessage);//设置消息格式
        pendingMessage.setUnreadCount(io.rong.imlib.model.Message.SentStatus.SENDING.getValue());

        messages.add(pendingMessage);

        messageAdapter.notifyDataSetChanged();
        conversationListView.setSelection(conversationListView.getCount() - 1);

        messageSender.sendMessage(text, Conversation.ConversationType.PRIVATE, targetId, pendingMessage, messageAdapter);
    }

    /**
     * Hides the keyboard on a touch-down when a view has focus. Returning false leaves the event
     * unconsumed, so the touched view still handles it.
     */
    boolean onInputTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            //隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Checking unchecks the emoji toggle, then slides the panel up and hides the keyboard only if
     * the panel was GONE, so checking again while it is visible does not replay the animation.
     * Unchecking hides the panel if it is visible.
     */
    void onFunctionToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            emojiToggle.setChecked(false);

            if (functionLayout.getVisibility() == View.GONE) {
                emojiToggle.setChecked(false);

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);

                functionLayout.setVisibility(View.VISIBLE);
                functionLayout.setAnimation(translateAnimation);

                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(
                        functionToggle.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        } else if (functionLayout.getVisibility() == View.VISIBLE) {
            functionLayout.setVisibility(View.GONE);
        }
    }

    final void onSelectPictureClicked(View view) {
        PictureUtils.startSelectPicture(this, 9);
    }

    /**
     * The path is built under the cache dir in a folder per peer id. It is stored in photoPath
     * before the camera permission is requested, so the camera branch of onActivityResult and
     * onSaveInstanceState can read it.
     */
    final void onPhotographClicked(View view) {
        //选择相机的时候
        //初始化一个文件保存路径
        SimpleDateFormat s = new SimpleDateFormat("");
        String name = s.format(new Date());

        String dir = CacheUtils.getCacheDirPath() + "/ConversationImage/Photograph/" + targetId + "/";

        photoPath = dir + name + ".jpg";

        PictureUtils.requestCameraPermission(this, photoPath);
    }

    /**
     * Asks for camera and external-storage permission; the subscriber built by
     * PrivateConversationStateCallback.create receives the result.
     */
    @SuppressLint("CheckResult")
    final void onSmallVideoClicked(View view) {
        PermissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PrivateConversationStateCallback.create(this));
    }

    /**
     * When permission is granted, starts recording with cameraRequestCode so the result returns to
     * the matching branch of onActivityResult; an exception while starting is logged. When it is
     * denied, a toast says the camera permission could not be obtained.
     */
    void onCameraPermission(Boolean b) {
        if (b) {
            try {
                com.c.a.a.RecordManager.startRecord(this, cameraRequestCode, true);
            } catch (com.c.a.a.RecordException e) {
                Logger.d(e);
                AppUtils.showToast("");
            }
        } else {
            showToast("无法获取相机权限");
        }
    }

    final void onLocationClicked(View view) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    void onBusinessCardClicked(View view) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the friend profile, passing this chat's peer id as the FRIEND_PHONE extra.
     */
    void onFriendNameClicked(View view) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        intent.putExtra("FRIEND_PHONE", targetId);
        startActivity(intent);
    }

    /**
     * As the input changes, send is shown only while the field has text, and the function toggle
     * only while it is empty.
     */
    private void enableStateClick() {
        /**
         * 文本输入框变化监听器
         */
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    functionToggle.setVisibility(View.GONE);
                    sendImageView.setVisibility(View.VISIBLE);
                } else {
                    sendImageView.setVisibility(View.GONE);
                    functionToggle.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Stops any voice playback started through the shared recorder once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceRecordHelper.stopPlayback();
    }

    /**
     * Static bridges that let the package listener classes reach this activity's methods;
     * dispatchMessageReceived is how PrivateMessageCallback reaches the private onMessageReceived.
     */
    static void dispatchMessageReceived(PrivateConversationActivity activity, BaseMessage message) {
        activity.onMessageReceived(message);
    }

    static void dispatchCameraPermission(PrivateConversationActivity activity, Boolean granted) {
        activity.onCameraPermission(granted);
    }

    static boolean dispatchInputTouch(PrivateConversationActivity activity, View view, MotionEvent event) {
        return activity.onInputTouch(view, event);
    }

    static void dispatchFunctionToggled(PrivateConversationActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onFunctionToggled(buttonView, isChecked);
    }

    static void dispatchBusinessCardClicked(PrivateConversationActivity activity, View view) {
        activity.onBusinessCardClicked(view);
    }

    static void dispatchFriendNameClicked(PrivateConversationActivity activity, View view) {
        activity.onFriendNameClicked(view);
    }
}
