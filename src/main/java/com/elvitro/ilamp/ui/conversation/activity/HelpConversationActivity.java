/*
 * Runs a customer-service chat screen on the Rong IM client, opening a custom-service session for
 * one fixed id on create and stopping it on destroy. Each outgoing text, emoji, voice or picture
 * message is wrapped in a ChatMessageBean, appended to the shared messageList, drawn by
 * HelpConversationAdapter and handed to ConversationSender together with that adapter. Incoming
 * messages arrive through RxBus on the main thread and are appended only when their target id
 * equals the service id. Checkbox listeners keep the emoji panel, the function panel, the voice
 * button and the soft keyboard from showing together. The camera photo path is kept in the
 * saved-instance bundle so it survives recreation.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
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
import com.elvitro.ilamp.im.model.message.AudioMessage;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.ImNotificationMessage;
import com.elvitro.ilamp.im.model.message.PictureMessage;
import com.elvitro.ilamp.im.model.message.IMTextMessage;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.EmojiGridAdapter;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.bean.MessageType;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.adapter.HelpConversationAdapter;
import com.elvitro.ilamp.ui.conversation.message.ConversationSender;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The screen holds a single conversation, keyed by customerServiceId, and all of its state lives
 * in the fields below for the activity's lifetime.
 */
public class HelpConversationActivity extends BaseActivity {

    /**
     * The same id is used to start, stop and switch the custom service, as the target of every
     * send, and to filter incoming RxBus messages.
     */
    private String customerServiceId = "YOUR_CUSTOMER_SERVICE_ID";
    private String senderId;

    /**
     * Every outgoing bean gets this 0 as its unread count.
     */
    private int messageStatus = 0;
    private int sentStatus = 1;
    private int failedStatus = 2;

    private HelpConversationAdapter messageAdapter;

    private CheckBox emojiCheckBox, functionCheckBox, audioCheckBox;
    private Button recVoiceButton;
    private EditText contentEditText;
    private ImageView sendImageView;

    private GridView emojiGridView;
    private EmojiGridAdapter emojiAdapter;
    private ListView conversationListView;
    /**
     * HelpConversationAdapter receives this same list object, so every append here is followed by
     * notifyDataSetChanged to redraw it.
     */
    private List<ChatMessageBean> messageList;

    /**
     * Starts empty so that onActivityResult's camera branch ignores results until
     * onPhotographClick has set a path.
     */
    private String photoPath = "";
    private Context context = this;
    private LinearLayout emojiLayout, functionLayout, selectPictureLayout;
    private LinearLayout photographLayout, smallVideoLayout, businessCardLayout, locationLayout;

    private TextView friendNameView;
    private UserBean appConfig;
    private VoiceRecorder voiceRecordHelper;
    private InputMethodManager inputMethodManager;
    private ConversationSender messageSender;
    private Subscription subscription;
    /**
     * Points to the most recent outgoing bean; each send overwrites it and also passes it to
     * ConversationSender along with the adapter.
     */
    private ChatMessageBean currentMessage;

    /**
     * VoiceRecorder calls this once a recording finishes; the recorder is bound to recVoiceButton
     * in hideStateView.
     */
    private VoiceRecorder.RecordCallback voiceListener = new VoiceRecorder.RecordCallback() {
        @Override
        public void onRecordFinished(String audioPath, int audioTime) {

            File file = new File(audioPath);
            if (file != null) {
                VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(file), audioTime);
                currentMessage = new ChatMessageBean();
                currentMessage.setSenderId(senderId);
                // The bean keeps the duration in its sent-status slot and the local file path in
                // its target-id slot, the same slots onMessageReceived fills for incoming audio,
                // so the two paths must stay in step.
                currentMessage.setSentStatus(audioTime);
                currentMessage.setTargetId(audioPath);
                currentMessage.setSentTime(System.currentTimeMillis());
                currentMessage.setDirection(Message.MessageDirection.SEND);
                currentMessage.setType(MessageType.VoiceMessage);
                currentMessage.setUnreadCount(messageStatus);
                messageList.add(currentMessage);
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the last row; getCount already includes the bean appended above, so
                // the new message comes into view.
                conversationListView.setSelection(conversationListView.getCount() - 1);
                // Unlike the other send paths, this one targets the CUSTOMER_SERVICE conversation
                // type with the voice content built from the file URI.
                messageSender.sendMessage(voiceMessage, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, currentMessage, messageAdapter);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_conversation_layout);

        // Restores a camera path saved before recreation; with no bundle it defaults to empty,
        // which the camera result branch rejects.
        photoPath = savedInstanceState != null ? savedInstanceState.getString("photo_path", "") : "";

        // Must run first: it assigns the views, messageList, the adapter and the sender that the
        // listener setup and the message handler dereference.
        hideStateView();
        enableEmptyStateClick();
        enableStateClick();

        // Events are delivered on the main thread because the handler mutates messageList and the
        // ListView.
        subscription = RxBus.on(BaseMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageReceived);
    }

    /**
     * Beans for incoming messages reuse slots by type: text and notification messages fill
     * content, audio puts its URI in target id and its duration in sent status, and pictures put
     * their URI in extra data. A subtype matching none of the four branches is still appended, but
     * with no type set.
     */
    void onMessageReceived(BaseMessage message) {

        Logger.debug("targetId" + message.getTargetId());

        if (message.getTargetId().equals(customerServiceId)) {

            ChatMessageBean cMessage = new ChatMessageBean();
            // Set to the service id first; the audio branch below overwrites it with the audio
            // URI.
            cMessage.setTargetId(customerServiceId);
            cMessage.setSentTime(message.getSentTime());
            cMessage.setReadTime(message.getReceivedTime());
            cMessage.setDirection(message.getDirection().toRong());
            cMessage.setConversationType(message.getConversationType().toRong());
            if (message instanceof IMTextMessage) {
                IMTextMessage textMessage = (IMTextMessage) message;
                cMessage.setContent(textMessage.getContent());
                cMessage.setType(MessageType.TextMessage);
            } else if (message instanceof AudioMessage) {
                AudioMessage audioMessage = (AudioMessage) message;
                cMessage.setType(MessageType.VoiceMessage);
                cMessage.setTargetId(audioMessage.getUri().toString());
                cMessage.setSentStatus(audioMessage.getDuration());
            } else if (message instanceof PictureMessage) {
                PictureMessage pictureMessage = (PictureMessage) message;
                cMessage.setType(MessageType.ImageMessage);
                cMessage.setExtraData(pictureMessage.getUri().toString());
            } else if (message instanceof ImNotificationMessage) {
                // The notification wrapper's content is cast to Rong's
                // InformationNotificationMessage, and its text is shown as a plain text row.
                InformationNotificationMessage informationMessage = (InformationNotificationMessage) ((ImNotificationMessage) message).getContent();
                cMessage.setType(MessageType.TextMessage);
                cMessage.setContent(informationMessage.getMessage());
            }

            // With sender info present, the user id goes to media path, the name to media url and
            // the portrait URI string to sender id, which is null when there is no portrait.
            // Without sender info, only media url gets a fixed label.
            UserInfo userInfo = message.getSenderInfo();
            if (userInfo != null) {
                cMessage.setMediaPath(userInfo.getUserId());
                cMessage.setMediaUrl(userInfo.getName());
                cMessage.setSenderId(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null);
            } else {
                cMessage.setMediaUrl("神灯提示");
            }

            messageList.add(cMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
            // Marks the event as consumed once it is shown.
            message.markProcessed();
        } else {
            // Messages for any other conversation are not displayed; they only trigger
            // GroupIconUtils.loadHintSound.
            GroupIconUtils.loadHintSound(context);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path under the key that onCreate reads back.
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startCustomService in hideStateView; the unsubscribe after it stops RxBus
        // from calling into this destroyed activity's views.
        RongIMClient.getInstance().stopCustomService(customerServiceId);
        subscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch needs RESULT_OK and non-null data, and it reads the picked paths from
        // the "intent_selected_picture" serializable extra.
        if (requestCode == PictureUtils.REQUEST_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> filePaths = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            for (String path : filePaths) {

                // Each picked path gets its own bean, so currentMessage ends the loop pointing at
                // the last one; here the send is issued before the bean is appended.
                currentMessage = new ChatMessageBean();
                currentMessage.setSenderId(senderId);
                currentMessage.setSentTime(System.currentTimeMillis());
                currentMessage.setDirection(Message.MessageDirection.SEND);
                currentMessage.setType(MessageType.ImageMessage);
                currentMessage.setUnreadCount(messageStatus);
                messageSender.sendImageMessage(path, customerServiceId, Conversation.ConversationType.CUSTOMER_SERVICE, currentMessage, messageAdapter);
                messageList.add(currentMessage);
                messageAdapter.notifyDataSetChanged();
                conversationListView.setSelection(conversationListView.getCount() - 1);
            }
        } else if (requestCode == PictureUtils.REQUEST_CAMERA && !photoPath.isEmpty() && resultCode == Activity.RESULT_OK) {

            currentMessage = new ChatMessageBean();
            currentMessage.setSenderId(senderId);
            currentMessage.setSentTime(System.currentTimeMillis());
            currentMessage.setDirection(Message.MessageDirection.SEND);
            currentMessage.setType(MessageType.ImageMessage);
            currentMessage.setUnreadCount(messageStatus);
            messageSender.sendImageMessage(photoPath, customerServiceId, Conversation.ConversationType.CUSTOMER_SERVICE, currentMessage, messageAdapter);
            messageList.add(currentMessage);
            messageAdapter.notifyDataSetChanged();
            conversationListView.setSelection(conversationListView.getCount() - 1);
        }
    }

    /**
     * Despite its name, this sets up the screen: system services, the user session, views,
     * adapters, the voice recorder and the service session.
     */
    private void hideStateView() {

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        appConfig = ((ILampApplication) getApplication()).getUserSession();
        messageSender = new ConversationSender(this);

        emojiGridView = (GridView) findViewById(R.id.emoji_gridView);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_linearLayout);
        conversationListView = (ListView) findViewById(R.id.conversation_listview);
        emojiCheckBox = (CheckBox) findViewById(R.id.is_show_emoji_checkBox);
        contentEditText = (EditText) findViewById(R.id.conversation_centent_editText);
        sendImageView = (ImageView) findViewById(R.id.send_iv);
        recVoiceButton = (Button) findViewById(R.id.rec_voice_button);
        audioCheckBox = (CheckBox) findViewById(R.id.is_rec_audio_checkBox);

        friendNameView = (TextView) findViewById(R.id.friend_name_textView);
        friendNameView.setText("点击切换人工服务");
        functionCheckBox = (CheckBox) findViewById(R.id.function_button);
        functionLayout = (LinearLayout) findViewById(R.id.function_linearLayout);
        selectPictureLayout = (LinearLayout) findViewById(R.id.select_picture_linearLayout);
        photographLayout = (LinearLayout) findViewById(R.id.photograph_linearLayout);
        smallVideoLayout = (LinearLayout) findViewById(R.id.small_video_linearLayout);
        businessCardLayout = (LinearLayout) findViewById(R.id.business_card_linearLayout);
        locationLayout = (LinearLayout) findViewById(R.id.location_linearLayout);

        // The video, card and location entries are hidden from the function panel, leaving picture
        // selection and the camera.
        smallVideoLayout.setVisibility(View.GONE);
        businessCardLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);

        emojiAdapter = new EmojiGridAdapter(this);
        messageList = new ArrayList<>();
        emojiGridView.setAdapter(emojiAdapter);

        // The recorder is given to both the callback above and the message adapter.
        voiceRecordHelper = new VoiceRecorder(this, recVoiceButton, null);
        voiceRecordHelper.setCallback(voiceListener);

        // The sender id comes from headPicLevel when it is non-null and otherwise falls back to
        // headPic.
        if (appConfig.getHeadPicLevel() == null) {
            senderId = appConfig.getHeadPic();
        } else {
            senderId = appConfig.getHeadPicLevel();
        }

        messageAdapter = new HelpConversationAdapter(this, voiceRecordHelper, messageList);
        conversationListView.setAdapter(messageAdapter);

        // Opens the custom-service session before any message can be sent.
        RongIMClient.getInstance().startCustomService(customerServiceId, null, null);
    }

    /**
     * Wires every input listener; it dereferences views that hideStateView assigns, so it has to
     * be called after it.
     */
    private void enableEmptyStateClick() {
        emojiCheckBox.setOnCheckedChangeListener(this::onEmojiToggle);
        audioCheckBox.setOnCheckedChangeListener(this::onAudioToggle);
        sendImageView.setOnClickListener(this::onSendClick);
        emojiGridView.setOnItemClickListener(this::onEmojiItemClick);

        // Keyboard visibility listener: collapse the emoji and function panels when the keyboard opens
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isShowing) {
                // Only the opening of the keyboard is handled: both panels collapse and the list
                // jumps to the bottom, while closing the keyboard changes nothing.
                if (isShowing) {
                    emojiLayout.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    functionLayout.setVisibility(View.GONE);
                    conversationListView.setSelection(conversationListView.getCount() - 1);
                }
            }
        });

        conversationListView.setOnTouchListener(this::onTouchHideKeyboard);
        functionCheckBox.setOnCheckedChangeListener(this::onFunctionToggle);
        selectPictureLayout.setOnClickListener(this::onSelectPictureClick);
        photographLayout.setOnClickListener(this::onPhotographClick);
        friendNameView.setOnClickListener(this::onSwitchHumanClick);
        smallVideoLayout.setOnClickListener(this::onSmallVideoClick);
        businessCardLayout.setOnClickListener(this::onBusinessCardClick);
        locationLayout.setOnClickListener(this::onLocationClick);
    }

    //单位毫秒 表情
    final void onEmojiToggle(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // Unchecking the function box runs onFunctionToggle with false, which hides its panel,
            // so the two panels never show together. CompoundButton fires the listener only on a
            // real change, so an already unchecked box does nothing.
            functionCheckBox.setChecked(false);

            // The animation slides from one own-height below into place (Y from 1f to 0f relative
            // to self) over the 500 ms set next.
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(500);
            emojiLayout.setAnimation(anim);
            emojiLayout.setVisibility(View.VISIBLE);

            // The null check matters because hideSoftInputFromWindow needs a focused view's window
            // token, and no view may have focus.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            conversationListView.setSelection(conversationListView.getCount() - 1);
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    //语音
    final void onAudioToggle(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // The voice mode swaps the text field for the hold-to-record button; unchecking swaps
            // them back.
            contentEditText.setVisibility(View.GONE);
            recVoiceButton.setVisibility(View.VISIBLE);
//   隐藏软键盘
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            recVoiceButton.setVisibility(View.GONE);
            contentEditText.setVisibility(View.VISIBLE);
        }
    }

    //发送消息
    final void onSendClick(View view) {

        String content = contentEditText.getText().toString();

        // Empty input is ignored. The text watcher also hides the send icon while the field is
        // empty, so this guard covers programmatic clicks.
        if (!content.isEmpty()) {

            TextMessage textMessage = TextMessage.obtain(content);
            // Every outgoing text and emoji message carries this same fixed extra string.
            textMessage.setExtra("文字消息Extra");

            currentMessage = new ChatMessageBean();
            currentMessage.setSenderId(senderId);
            currentMessage.setContent(textMessage.getContent());
            currentMessage.setSentTime(System.currentTimeMillis());
            currentMessage.setDirection(Message.MessageDirection.SEND);
            currentMessage.setType(MessageType.TextMessage);
            currentMessage.setUnreadCount(messageStatus);

            messageList.add(currentMessage);
            messageAdapter.notifyDataSetChanged();

            conversationListView.setSelection(conversationListView.getCount() - 1);
            messageSender.sendMessage(textMessage, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, currentMessage, messageAdapter);
            // Clearing the field fires the text watcher, which swaps the send icon back for the
            // function button.
            contentEditText.setText(null);
        }
    }

    //emoji
    final void onEmojiItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The emoji is read from the TextView inside the tapped grid cell and sent right away as a
        // text message, not inserted into the input field.
        TextView emojiTextView = (TextView) view.findViewById(R.id.emoji_index_textView);
        TextMessage textMessage = TextMessage.obtain(emojiTextView.getText().toString());
        textMessage.setExtra("文字消息Extra");

        currentMessage = new ChatMessageBean();
        currentMessage.setSenderId(senderId);
        currentMessage.setContent(textMessage.getContent());
        currentMessage.setSentTime(System.currentTimeMillis());
        currentMessage.setDirection(Message.MessageDirection.SEND);
        currentMessage.setType(MessageType.TextMessage);
        currentMessage.setUnreadCount(messageStatus);

        messageList.add(currentMessage);
        messageAdapter.notifyDataSetChanged();
        conversationListView.setSelection(conversationListView.getCount() - 1);
        messageSender.sendMessage(textMessage, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, currentMessage, messageAdapter);
    }

    /**
     * Returning false lets the list still receive the touch for scrolling and row clicks; only
     * ACTION_DOWN hides the keyboard.
     */
    boolean onTouchHideKeyboard(View view, MotionEvent event) {
        //  隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return false;
    }

    void onFunctionToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            // Unchecking the emoji box runs onEmojiToggle with false, which hides the emoji panel.
            emojiCheckBox.setChecked(false);
            // The panel animates in only when it is currently GONE, so checking the box while it
            // is already visible does not animate it again.
            if (functionLayout.getVisibility() == View.GONE) {

                emojiCheckBox.setChecked(false);

                TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                anim.setDuration(500);
                functionLayout.setVisibility(View.VISIBLE);
                functionLayout.setAnimation(anim);

                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            // The panel is hidden only if it is visible, which leaves INVISIBLE untouched.
            if (functionLayout.getVisibility() == View.VISIBLE) {
                functionLayout.setVisibility(View.GONE);
            }
        }
    }

    final void onSelectPictureClick(View view) {
        // The gallery result returns through onActivityResult with PictureUtils.REQUEST_SELECT.
        PictureUtils.startSelectPicture(this, 1);
        functionLayout.setVisibility(View.GONE);
    }

    final void onPhotographClick(View view) {
        // The file name comes from the time pattern, eight date digits, an underscore and six time
        // digits, plus .jpg, under a per-service folder on external storage.
        String path = Environment.getExternalStorageDirectory() + "/Ilamp/ConversationImage/Photograph/" + customerServiceId + "/";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String picName = sdf.format(new Date()) + ".jpg";
        // The path is stored before the camera request so that onActivityResult and
        // onSaveInstanceState can both read it.
        photoPath = path + picName;
        PictureUtils.requestCameraPermission(this, photoPath);
    }

    final void onSwitchHumanClick(View view) {
        // The header text, labelled in hideStateView, acts as the button that asks the service to
        // switch to human mode.
        RongIMClient.getInstance().switchToHumanMode(customerServiceId);
    }

    final void onSmallVideoClick(View view) {
        // Shows a short toast and sends nothing; its entry is set GONE in hideStateView.
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }

    private void onBusinessCardClick(View view) {
        // Same toast-only behaviour as the small-video entry, whose layout is also hidden at
        // setup.
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }

    private void onLocationClick(View view) {
        // Same toast-only behaviour; the location entry is hidden at setup as well.
        Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
    }


    /**
     * Swaps the function button and the send icon by input length, so the send icon is visible
     * only while the field has text.
     */
    private void enableStateClick() {
        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing one character hides the function button and shows the send
                // icon, and deleting back to zero length reverses the swap.
                if (editable.length() > 0) {
                    functionCheckBox.setVisibility(View.GONE);
                    sendImageView.setVisibility(View.VISIBLE);
                } else {
                    sendImageView.setVisibility(View.GONE);
                    functionCheckBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
