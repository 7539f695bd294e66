/*
 * Shows the signed-in user's home screen: it builds a side drawer, a conversation list and several
 * entry tiles, and routes each tap to another screen. Push messages arrive over RxBus.
 * NotificationMessage friend requests fill three notification image slots, and BaseMessage system
 * pushes update the local friend and social-circle stores. The user session, the two local stores
 * and the notification slots are fields shared by the click handlers, the message handlers and
 * onActivityResult. onCreate must run enableEmptyStateClick before setListeners and before the
 * first conversation load, because that method finds the views and creates the adapter they use.
 * Message subscriptions are paired by lifecycle: onResume with onPause, and onCreate with
 * onDestroy.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.NotificationMessage;
import com.elvitro.ilamp.im.model.message.IMTextMessage;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.ConversationAdapter;
import com.elvitro.ilamp.ui.adapter.SideMenuAdapter;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.bean.WrapperBean;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.conversation.activity.HelpConversationActivity;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.SocialCircleReplyStore;
import com.elvitro.ilamp.ui.report.SmallWorldRequests;
import com.elvitro.ilamp.ui.report.ConversationListBuilder;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.qrcode.QrCodeUtil;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.social.activity.SocialHomeActivity;
import com.elvitro.ilamp.ui.social.activity.SocialLaunchActivity;
import com.elvitro.ilamp.ui.universal.activity.MainActivity;
import com.elvitro.ilamp.ui.universal.activity.SelectSkillActivity;
import com.elvitro.ilamp.ui.universal.fragment.SelectServiceFragment;
import com.elvitro.ilamp.ui.helper.UpdateChecker;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.widget.RoundImageView;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeActivity extends BaseActivity {

    /**
     * Passed as the request code to startActivityForResult; onActivityResult also expects the user
     * info screen to return this same value as its result code.
     */
    public static int userInfoRequestCode = 60;
    public static int publishRequestCode = 80;
    /**
     * Created in enableEmptyStateClick; showConversations clears and refills its data on every
     * conversation load.
     */
    com.elvitro.ilamp.ui.adapter.ConversationAdapter conversationAdapter;
    private ScrollView homeScrollView;
    private DrawerLayout drawerLayout;
    private ListView navDrawerList;
    private ImageView logoImage;
    private ImageView topImage;
    private TextView relationshipText;
    private RecyclerView conversationList;
    private RelativeLayout socialCircleLayout;
    private Button socialLaunchButton;
    private RelativeLayout universalWindowLayout;
    private Button publishRequirementButton;
    private EditText searchEdit;
    private ImageView userPhotoImage;
    /**
     * Friend request avatars fill these slots in the order 3, 2, 1, so a drawable in slot 3 means
     * at least one request has not been seen yet.
     */
    private ImageView relationshipNotifyImage1, relationshipNotifyImage2, relationshipNotifyImage3;
    private ImageView noConversationIcon;
    private ImageView socialNewBadge;
    private RoundImageView socialIconImage;
    private com.elvitro.ilamp.ui.adapter.SideMenuAdapter navDrawerAdapter;
    private List<com.elvitro.ilamp.ui.bean.IdTextBean> sideItems = null;
    private LayoutInflater layoutInflater;
    private UserBean userInfo = null;
    private com.elvitro.ilamp.ui.db.FriendDao friendManager;
    private com.elvitro.ilamp.ui.db.SocialCircleReplyStore socialCircleManager;
    private ILampApplication application;
    /**
     * Phone numbers already announced, appended one after another; for example, after senders "A"
     * and "B" it holds "AB", and a later request is announced only if its phone is not contained
     * in it.
     */
    private String notifiedPhones = "";
    /**
     * Neither subscription is composed with bindToLifecycle, so each is unsubscribed by hand:
     * messageSubscription in onPause and friendRequestSubscription in onDestroy.
     */
    private Subscription
            messageSubscription,
            friendRequestSubscription;
    /**
     * One listener shared by the five views wired at the end of enableEmptyStateClick; it switches
     * on the clicked view's id.
     */
    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.social_circle_relativeLayout:
                    startActivity(new Intent(HomeActivity.this, SocialHomeActivity.class));
                    // Resets the icon and hides the badge that handleSystemMessage sets when a
                    // social circle reply arrives, so they mark only replies received since the
                    // last visit.
                    socialIconImage.setImageResource(R.drawable.icon_social_circle);
                    socialNewBadge.setVisibility(View.GONE);
                    break;
                case R.id.id_user_photo_iv:
                    Intent intent = new Intent(HomeActivity.this, ILampWorldActivity.class);
                    // The result comes back to onActivityResult, which reloads the header images
                    // if the user info changed.
                    startActivityForResult(intent, userInfoRequestCode);
                    break;
                case R.id.social_launch_button:
                    Intent intentLaunch = new Intent(HomeActivity.this, SocialLaunchActivity.class);
                    startActivityForResult(intentLaunch, publishRequestCode);
                    break;
                case R.id.id_my_relationship_net_btn:
                    Intent i = new Intent(HomeActivity.this, RelationshipMainActivity.class);
                    // A drawable in slot 3 means a friend request is pending, so the relationship
                    // screen opens on fragment 2 and all slots are cleared; the next request then
                    // starts again at slot 3.
                    if (relationshipNotifyImage3.getDrawable() != null) {
                        i.putExtra("show_fragment", 2);
                        relationshipNotifyImage3.setImageDrawable(null);
                        relationshipNotifyImage2.setImageDrawable(null);
                        relationshipNotifyImage1.setImageDrawable(null);
                    }
                    startActivity(i);
                    break;
                case R.id.id_home_logo_img:
                    startActivity(new Intent(HomeActivity.this, HomeSelectPopupWindowActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        com.d.a.c_2.a(this).a(false);
        setContentView(R.layout.home_layout);
        // Must run first: it finds every view, creates the conversation adapter and reads the user
        // session that the later steps use.
        enableEmptyStateClick();
        setListeners();
        homeScrollView.fullScroll(ScrollView.FOCUS_UP);
        // Loads group and private conversations and delivers them on the main thread;
        // bindToLifecycle ends the stream with the activity, and errors are only logged.
        IMManager.getConversations(IMConversationType.GROUP, IMConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(this::showConversations, HomeActivity::logThrowable);

        // Lives until onDestroy, so friend requests are still handled while the activity is
        // paused.
        friendRequestSubscription =
                RxBus.on(NotificationMessage.class).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleFriendRequest);

        // Runs for the activity's whole lifecycle; messageSubscription subscribes to the same bus
        // type only while the activity is resumed.
        RxBus.on(BaseMessage.class).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(this::handleSystemMessage);

        UpdateChecker.checkUpdate(this);

    }

    /**
     * Positions are shifted by one because a header view is added to the list, so position 1 is
     * the first side item and position 0, the header, only closes the drawer.
     */
    private AdapterView.OnItemClickListener drawerItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long arg3) {
            switch (position) {
                case 1: // 关系
                    Intent i = new Intent(HomeActivity.this, RelationshipMainActivity.class);
                    i.putExtra("show_fragment", 1);
                    startActivity(i);
                    break;
                case 2: // 部落
                    showDevelopingToast();
                    break;
                case 3: // 搜索
                    showDevelopingToast();
                    break;
                case 4: // QRCode
                    showMyQrCode();
                    break;
                case 5: // 使用指南
                    startActivity(new Intent(HomeActivity.this, HelpConversationActivity.class));
                    break;
            }
            // Runs after every click, including positions with no case.
            drawerLayout.closeDrawers();
        }
    };
    /**
     * Filled by initSideMenu; index i of each array describes the same drawer item.
     */
    private Integer[] sideIcons = null;
    private String[] sideLabels = null;
    /**
     * all friend handler
     */
    private Handler allFriendHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent();
                    intent.setAction("com.ilamp.app.relationship.AllFriendFragment");
                    intent.putExtra("IS_GET_ALLFRIEND", true);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * Every call replaces the whole list. Empty input shows the empty-state icon. Non-empty input
     * is converted by ConversationListBuilder; if the conversion yields nothing, the list stays
     * empty but the icon stays hidden.
     */
    void showConversations(List conversations) {
        Logger.d(conversations);
        conversationAdapter.getData().clear();//清空历史所有会话
        conversationAdapter.reset();
        if (!ValueUtils.isEmpty(conversations)) {
            noConversationIcon.setVisibility(View.GONE);
            List<com.elvitro.ilamp.ui.bean.ConversationListBean> list =
                    ConversationListBuilder.buildConversations(this, conversations);
            Logger.d(list);

            if (!ValueUtils.isEmpty(list)) {
                conversationAdapter.addItems(list);
            }
        } else {
            noConversationIcon.setVisibility(View.VISIBLE);
        }
        // Called on both branches so the cleared adapter is redrawn even when nothing was added.
        conversationAdapter.notifyDataSetChanged();
    }

    static void logThrowable(Throwable error) {
        Logger.d(error);
    }

    /**
     * The payload is JSON, and Gson parses it into a HashMap. Gson reads every number as a Double,
     * so "type": 3 becomes 3.0 and is cast to 3 here. Only the friend request type is handled and
     * marked processed; other types are left untouched for other subscribers.
     */
    void handleFriendRequest(NotificationMessage message) {
        Gson gson = new Gson();
        Map map = gson.fromJson(message.getMessage(), HashMap.class);
        int type = (int) ((double) (Double) map.get("type"));
        if (type == EnumUtils.SystemPushType.FRIEND_REQUEST.getType()) {
            message.markProcessed();
            String imageUrl = (String) map.get("url");
            Logger.info("imageUrl" + imageUrl);
            String userPhon = "";
            // The nested "friend" object is a map after the first parse, so it is turned back into
            // JSON and parsed again to read userPhone.
            if (map.get("friend") != null) {
                String friend = gson.toJson(map.get("friend"));
                HashMap map2 = gson.fromJson(friend, HashMap.class);
                userPhon = (String) map2.get("userPhone");
            }
            // Sound and avatar are shown only when a URL is present and the sender is either
            // unknown (empty phone) or not yet announced.
            if (imageUrl != null && (userPhon.isEmpty() || !notifiedPhones.contains(userPhon))) {
                GroupIconUtils.loadHintSound(this);
                notifiedPhones += userPhon;
                // Uses the first empty slot, starting from 3; when all three are filled, slot 1 is
                // overwritten.
                if (relationshipNotifyImage3.getDrawable() == null) {
                    PictureUtils.loadImageFixed(imageUrl, relationshipNotifyImage3);
                } else if (relationshipNotifyImage2.getDrawable() == null) {
                    PictureUtils.loadImageFixed(imageUrl, relationshipNotifyImage2);
                } else {
                    PictureUtils.loadImageFixed(imageUrl, relationshipNotifyImage1);
                }
            }
            // Sent for every friend request, even when the avatar was skipped as a repeat, so the
            // relationship screen always learns of the new request.
            Intent intent = new Intent();
            intent.setAction("com.ilamp.app.relationship.RelationshipMainActivity");
            intent.putExtra("isNewRelationship", true);
            sendBroadcast(intent);
            application.setInitialized(true);
        }
    }

    /**
     * Only SYSTEM conversations carrying an IMTextMessage are handled here; the content is JSON with
     * a numeric "type" that is read the same way as in handleFriendRequest. Types not matched
     * below are not marked processed.
     */
    void handleSystemMessage(BaseMessage message) {
        if (message.getConversationType() == IMConversationType.SYSTEM
                && message instanceof IMTextMessage) {
            IMTextMessage textMessage = (IMTextMessage) message;
            Gson gson = new Gson();
            //删除好友
            Map map = gson.fromJson(textMessage.getContent(), HashMap.class);
            int type = (int) ((double) (Double) map.get("type"));
            if (type == EnumUtils.SystemPushType.DELETED_FRIEND.getType()) {
                // For this type, "data" holds the removed friend's phone; the friend is deleted
                // locally, and the private conversation with that phone is passed to
                // checkConversation.
                String phone = (String) map.get("data");
                friendManager.deleteFriend(phone);
                IMManager.checkConversation(IMConversationType.PRIVATE, phone)
                        .subscribe(HomeActivity::onDeleteSuccess, HomeActivity::onDeleteFailure);
                // Uses the same broadcast as allFriendHandler, so the friend list screen reloads.
                Intent intent = new Intent();
                intent.setAction("com.ilamp.app.relationship.AllFriendFragment");
                intent.putExtra("IS_GET_ALLFRIEND", true);
                sendBroadcast(intent);
                message.markProcessed();
                //同意好友请求
            } else if (type == EnumUtils.SystemPushType.FRIEND_CONSENT.getType()) {
                // The content is parsed a second time into WrapperBean to read the friend's phone
                // in typed form.
                WrapperBean responseBean =
                        gson.fromJson(textMessage.getContent(), WrapperBean.class);
                Logger.info("好友同意我的申请");
                // Loads the new friend using the own phone and the friend's phone; the result is
                // saved in onFriendFetched on the main thread.
                FriendRepository
                        .loadFriend(userInfo.getUserPhone(), responseBean.getData().getFriendPhone())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> onFriendFetched(gson, bean), HomeActivity::onFriendFetchFailure);
                // Marked processed at once, before the friend fetch completes or fails.
                message.markProcessed();
            } else if (type == EnumUtils.SystemPushType.SOCIAL_CIRCLE.getType()) {
                WrapperBean responseBean =
                        gson.fromJson(textMessage.getContent(), WrapperBean.class);
                // The reply is stored and the icon and badge are updated only when the payload
                // carries a reply; the sound and the broadcast below happen in either case.
                if (responseBean.getData() != null && responseBean.getData().getReply() != null) {
                    responseBean.getData().getReply().getContent();
                    socialCircleManager.saveReply(responseBean);
                    String picturePath = responseBean.getData().getReply().getPicture();
                    // An empty picture path keeps the current social icon.
                    if (!picturePath.isEmpty()) {
                        PictureUtils.loadImageFixed(picturePath, socialIconImage);
                    }
                    socialNewBadge.setVisibility(View.VISIBLE);
                }
                GroupIconUtils.loadHintSound(this);
                Intent intent = new Intent();
                // Asks the share screen to show its notification marker.
                intent.setAction("com.share.changed.ShareChangedReciver");
                intent.putExtra("IS_SHOW_NOTIFY", true);
                sendBroadcast(intent);
                message.markProcessed();
            }
        }
    }

    /**
     * Runs after checkConversation succeeds and resyncs conversations, so the conversation list
     * reflects the removal.
     */
    static void onDeleteSuccess(Boolean flag) {
        Logger.info("删除成功");
        IMManager.syncConversations();
    }

    static void onDeleteFailure(Throwable error) {
        Logger.info("删除失败");
    }

    /**
     * Saves only the first entry of the returned list, then resyncs conversations; a null or empty
     * list does nothing.
     */
    void onFriendFetched(Gson gson, ResultsFriendMainBean mainBean) {
        List<ResultsFriendListBean> list = mainBean.getFriend();
        if (list != null && list.size() > 0) {
            ResultsFriendListBean bean = list.get(0);
            Logger.info("获取好友成功" + gson.toJson(bean));
            friendManager.saveFriend(bean);
            IMManager.syncConversations();
        }
    }

    static void onFriendFetchFailure(Throwable error) {
        Logger.info("获取好友失败" + error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user info screen must return userInfoRequestCode as its result code as well. The
        // images are reloaded from the session object, and the head picture variant is preferred
        // over the plain head picture when it is set.
        if (requestCode == userInfoRequestCode && resultCode == userInfoRequestCode) {
            if (data.getBooleanExtra("IS_CHANGE_USERINFO", false)) {
                PictureUtils.loadImageFromString(userInfo.getSjPic(), topImage);
                if (userInfo.getHeadPicLevel() == null) {
                    PictureUtils.loadImageFromString(userInfo.getHeadPic(), userPhotoImage);
                } else {
                    PictureUtils.loadImageFromString(userInfo.getHeadPicLevel(), userPhotoImage);
                }
            }
        } else if (requestCode == publishRequestCode) {
            if (data != null) {
                if (data.getBooleanExtra("PUBLISH_SUCCESS", false)) {
                    startActivity(new Intent(this, SocialHomeActivity.class));
                }
            }
        }
    }

    /**
     * 设置navigation drawer.
     */
    private void enableEmptyStateClick() {
        // The session must be read first, because saveUserPrefs, the image loads and the friend
        // list requests below all use userInfo.
        application = (ILampApplication) getApplication();
        userInfo = application.getUserSession();
        //get Local Database
        friendManager = new FriendDao(this);
        socialCircleManager = new SocialCircleReplyStore(this);

        saveUserPrefs();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navDrawerList = (ListView) findViewById(R.id.navdrawer);

        layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because the ListView becomes its parent through addHeaderView.
        View headerView = layoutInflater.inflate(R.layout.home_side_lv_header_layout, null);
        searchEdit = (EditText) findViewById(R.id.id_home_side_lv_header_search_edit);
        publishRequirementButton = (Button) findViewById(R.id.publish_requirement_button);
        // The header is added before setAdapter, which older ListView versions require; this
        // header is also why drawer positions start at 1.
        navDrawerList.addHeaderView(headerView);
        initSideMenu();
        navDrawerAdapter = new SideMenuAdapter(HomeActivity.this, sideItems);
        navDrawerList.setAdapter(navDrawerAdapter);
        navDrawerList.setOnItemClickListener(drawerItemClickListener);

        relationshipText = (TextView) findViewById(R.id.id_my_relationship_net_btn);
        noConversationIcon = (ImageView) findViewById(R.id.id_home_no_conversation_list_icon);
        logoImage = (ImageView) findViewById(R.id.id_home_logo_img);
        topImage = (ImageView) findViewById(R.id.id_home_top_img);
        GroupIconUtils.setThumbHeight(this, topImage);
        userPhotoImage = (ImageView) findViewById(R.id.id_user_photo_iv);
        socialCircleLayout = (RelativeLayout) findViewById(R.id.social_circle_relativeLayout);
        socialLaunchButton = (Button) findViewById(R.id.social_launch_button);
        relationshipNotifyImage1 = (ImageView) findViewById(R.id.relationship_notify_iamge1);
        relationshipNotifyImage2 = (ImageView) findViewById(R.id.relationship_notify_iamge2);
        relationshipNotifyImage3 = (ImageView) findViewById(R.id.relationship_notify_iamge3);
        universalWindowLayout = (RelativeLayout) findViewById(R.id.universal_window_relativeLayout);
        homeScrollView = (ScrollView) findViewById(R.id.home_scrollView);
        socialIconImage = (RoundImageView) findViewById(R.id.icon_social_iv);
        socialNewBadge = (ImageView) findViewById(R.id.social_new_iv);

        // Same image choice as in onActivityResult: the head picture variant is used when set,
        // otherwise the plain head picture.
        PictureUtils.loadImageFromString(userInfo.getSjPic(), topImage);
        if (userInfo.getHeadPicLevel() == null) {
            PictureUtils.loadImageFromString(userInfo.getHeadPic(), userPhotoImage);
        } else {
            PictureUtils.loadImageFromString(userInfo.getHeadPicLevel(), userPhotoImage);
        }

        conversationList = (RecyclerView) findViewById(R.id.id_home_conversation_listview);
        conversationList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A tap opens a private or group conversation and passes the nickname and the conversation
        // id as target. Items without an id, and all other conversation types, do nothing.
        conversationAdapter = new ConversationAdapter(
                new ConversationAdapter.ConversationActionListener() {
                    @Override
                    public void onItemClick(com.elvitro.ilamp.ui.bean.ConversationListBean bean) {

                        IMConversationType type = bean.getConversationType();
                        if (type == IMConversationType.PRIVATE) {
                            if (bean.getConversationId() != null) {
                                Intent intent = new Intent(HomeActivity.this, PrivateConversationActivity.class);
                                intent.putExtra("FRIEND_NICK_NAME", bean.getUserNickName());
                                intent.putExtra("TARGET_ID", bean.getConversationId());
                                startActivity(intent);
                            }
                        } else if (type == IMConversationType.GROUP) {
                            if (bean.getConversationId() != null) {
                                Intent intent = new Intent(HomeActivity.this, GroupConversationActivity.class);
                                intent.putExtra("FRIEND_NICK_NAME", bean.getUserNickName());
                                intent.putExtra("TARGET_ID", bean.getConversationId());
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onItemDelete(com.elvitro.ilamp.ui.bean.ConversationListBean bean) {
                        Logger.info("删除");
                        // A delete request resyncs conversations when it succeeds and shows a
                        // retry toast when it fails.
                        IMManager.checkConversation(bean.getConversationType(), bean.getConversationId())
                                .subscribe(this::refreshAdapter, this::showDeleteError);
                    }

                    private void refreshAdapter(final Boolean deleted) {
                        IMManager.syncConversations();
                    }

                    private void showDeleteError(final Throwable error) {
                        Toast.makeText(HomeActivity.this, "删除失败！请重试", Toast.LENGTH_SHORT).show();
                    }
                });
        conversationList.setAdapter(conversationAdapter);

        // The friend list and group list requests run only when the session has a non-empty phone.
        if (userInfo.getUserPhone() != null && !(userInfo.getUserPhone().isEmpty())) {
            FriendRequests.loadFriendList(userInfo.getUserPhone(), HomeActivity.this, new Handler());
            SmallWorldRequests.loadGroupList(userInfo.getUserPhone(), "1", "1000", this, new Handler());
        }
        logoImage.setOnClickListener(mainClickListener);
        socialCircleLayout.setOnClickListener(mainClickListener);
        relationshipText.setOnClickListener(mainClickListener);
        userPhotoImage.setOnClickListener(mainClickListener);
        socialLaunchButton.setOnClickListener(mainClickListener);

    }

    private void setListeners() {
        universalWindowLayout.setOnClickListener(this::openSkillOrMain);
        publishRequirementButton.setOnClickListener(this::showServiceDialog);
    }

    /**
     * Opens MainActivity when a skill has already been chosen; otherwise it opens the skill picker
     * first.
     */
    void openSkillOrMain(View anchor) {

        boolean saved = SelectSkillActivity.isAlreadySet();
        if (saved) {
            startActivityOf(MainActivity.class);
        } else {
            startActivity(new Intent(HomeActivity.this, SelectSkillActivity.class));
        }

    }

    void showServiceDialog(View anchor) {
        new SelectServiceFragment.Builder(getFragmentManager()).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads social circle replies on every resume; the result comes back through
        // allFriendHandler.
        socialCircleManager.loadReplies(allFriendHandler);
        // Subscribes anew on every resume; onPause releases it, so chat messages trigger the
        // handler below only while the screen is in front.
        messageSubscription = RxBus.on(BaseMessage.class)
                .subscribe(this::markConversationRead);

    }

    /**
     * Only private and group messages are claimed here. Each one plays the hint sound and triggers
     * a conversation sync; system messages are left to handleSystemMessage.
     */
    void markConversationRead(BaseMessage message) {
        if (message.getConversationType() == IMConversationType.PRIVATE ||
                message.getConversationType() == IMConversationType.GROUP) {
            message.markProcessed();
            GroupIconUtils.loadHintSound(this);
            IMManager.syncConversations();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        messageSubscription.unsubscribe();
    }

    /**
     * 为左侧侧拉栏创建数据源
     */
    private void initSideMenu() {
        sideIcons = new Integer[]{R.drawable.icon_home_side_relationship_listitem, R.drawable.icon_home_side_club_listitem
                , R.drawable.icon_home_side_search_listitem, R.drawable.icon_home_side_qr_code_listitem
                , R.drawable.icon_home_side_help_listitem
        };
        sideLabels = new String[]{"关系", "部落", "探索", "二维码名片", "使用指引"
        };
        sideItems = new ArrayList<>();
        for (int i = 0; i < sideLabels.length; i++) {
            com.elvitro.ilamp.ui.bean.IdTextBean item = new com.elvitro.ilamp.ui.bean.IdTextBean();
            item.setStatusCode(sideIcons[i]);
            item.setStatusMessage(sideLabels[i]);
            sideItems.add(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer; the event is still passed to super in both cases.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(navDrawerList)) {
                drawerLayout.closeDrawer(navDrawerList);
            } else {
                drawerLayout.openDrawer(navDrawerList);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The QR size comes from a dimension resource, and the encoded text ends with the user's
     * phone. The bitmap travels to QRCodeActivity as PNG bytes along with the head picture, and
     * PNG ignores the quality value of 100. A null bitmap shows a retry toast, while a
     * WriterException is only printed.
     */
    public void showMyQrCode() {
        try {
            //动态生成qr码
            int widthDimension = (int) getResources().getDimension(R.dimen.px600);
            Bitmap qrCode = QrCodeUtil.createQrCode("https://share.example/app/3.0?U=" + userInfo.getUserPhone(), widthDimension);
            if (qrCode != null) {
                Intent intent = new Intent(HomeActivity.this, QRCodeActivity.class);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                qrCode.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                intent.putExtra("my_qr_code", bytes);
                intent.putExtra("HEAD_PICLVE", userInfo.getHeadPic());
                startActivity(intent);
            } else {
                Toast.makeText(HomeActivity.this, "二维码生成失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the launcher's home screen instead of finishing this activity.
        // Menu acts like a tap on the logo, and only on API 15 or higher, where callOnClick
        // exists. Every other key goes to super.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT >= 15) {
            logoImage.callOnClick();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 保存本地user信息
     */
    private void saveUserPrefs() {
        // Skipped when there is no session, so the stored name, head picture and phone keep their
        // earlier values.
        if (userInfo != null) {
            PrefsUtils.putValue(this, "USER_NAME", userInfo.getNickname());
            PrefsUtils.putValue(this, "USER_HEADPIC_PATH", userInfo.getHeadPic());
            PrefsUtils.putValue(this, "USER_PHONE", userInfo.getUserPhone());
        }
    }

    /**
     * 销毁时取消通知
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the friend request subscription made in onCreate, which is the one not bound to the
        // lifecycle.
        friendRequestSubscription.unsubscribe();
    }
}
