/*
 * Shows a paged feed of social-circle posts in a RecyclerView, with a header view for the user's
 * avatar, filter radio buttons and a reply-notification banner, plus a bottom bar for text or
 * voice comments. The flow runs in a fixed order: onCreate calls initViews and then setListeners.
 * Feed loads go through loadCircle, which asks SocialCircleRepository for either the first page or
 * the page after the last post's sid. Comment taps set currentPublish, replyTarget and replyMode,
 * and the send path reads them, adding a local copy of each accepted comment to the post. Reply
 * notifications reach the banner through messageHandler, and a broadcast can trigger a reload of
 * them.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.bean.WrapperBean;
import com.elvitro.ilamp.ui.db.SocialCircleInfoStore;
import com.elvitro.ilamp.ui.db.SocialCircleReplyStore;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean.AppShareCommentBean;
import com.elvitro.ilamp.ui.social.activity.listitem.SocialCirclePublishAdapter;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.utils.Dialogs.SocialDeleteDialog;
import com.elvitro.ilamp.ui.utils.Dialogs.SocialShareDialog;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 社交圈主页
 */
public class SocialHomeActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private LayoutInflater inflater;
	private SocialCirclePublishAdapter adapter;
	private ImageView notifyAvatar, launchImage;
	private RelativeLayout headBgLayout, topRelay, notifyLayout, commentInputLayout;
	private Button sendCommentButton;
	private EditText commentEdit;
	private TextView notifyText;
	private RadioButton friendRadio, relationshipRadio, worldRadio;
	private CheckBox voiceSwitch;
	private TextView recVoiceText;
	private RefreshLayout refreshLayout;
	private UserBean userInfo;
	private InputMethodManager inputMethodManager;
	
	private SocialShareDialog actionMenu;
	private PopupWindow filterPopup;
	
	/**
	 * Used for the header share layout and for both action-menu buttons; onActivityResult reloads
	 * the feed for this code whatever the result code is.
	 */
	private static int LAUNCH_REQUEST_CODE = 0x0346;  
	private VoiceRecorder voiceRecorder;
	private SocialDeleteDialog commentMenu;

    private NotifyReceiver notifyReceiver;
    private SocialCircleInfoStore circleLoader;
    private SocialCircleReplyStore notifyLoader;
    
	public List<SocialCirclePublishBean> circleList;

    /**
     * Starts as the sociality type; each filter confirm handler overwrites it, and every load
     * (initial, pull refresh, load more, post-launch) passes the current value.
     */
    private int shareType = SocialCircleEnumUtil.ShareType.SOCIALITYTYPE_SOCIALITY.getType();
    
    /**
     * Being static, its value is shared by every instance of this activity; 1 makes the send paths
     * pass a null reply phone, 2 passes replyTarget's phone and attaches a phone_to_c copy to the
     * local comment.
     */
    public static int replyMode = 1; //回复方式 1 社交圈回复  2评论回复
    /**
     * The post a comment is added to; null until a comment action is tapped; enableStateClick and
     * uploadVoiceComment check it for null, sendTextComment reads it without a check.
     */
    public SocialCirclePublishBean currentPublish;
    /**
     * Author of the tapped comment when replyMode is 2; set to null for a top-level comment.
     */
    public AppShareCommentBean.PhoneFromCBean replyTarget;
    // The id the last comment was sent with; its local copy keeps it, so it can be deleted by it.
    private String commentAppId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_home_activity_layout);
		
		// initViews must run first: setListeners uses actionMenu and the radio buttons, which only
		// hideStateView (called from initViews) assigns, so swapping these calls throws
		// NullPointerException.
		initViews();
		setListeners();
	}

	
	
	
	private void initViews()
	{
		inflater=LayoutInflater.from(this);
		circleLoader=new SocialCircleInfoStore(this);
		notifyLoader=new SocialCircleReplyStore(this);
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The session user supplies the phone for every request and the name and avatar fields for
		// local comment copies.
		userInfo=((ILampApplication)getApplication()).getUserSession();
		commentMenu=new SocialDeleteDialog(getContext());
		
		recyclerView=(RecyclerView)findViewById(R.id.social_home_recyclerView);
		launchImage=(ImageView)findViewById(R.id.socialLaunchImage);
		commentInputLayout=(RelativeLayout)findViewById(R.id.comment_input_relativeLayout);
		sendCommentButton=(Button)findViewById(R.id.send_comment_button);
		commentEdit=(EditText)findViewById(R.id.comment_input_edit);
		voiceSwitch=(CheckBox)findViewById(R.id.text_and_voice_switch_radioButton);
		recVoiceText=(TextView)findViewById(R.id.rec_voice_tv);
		refreshLayout=(RefreshLayout)findViewById(R.id.refresh_content);
		// The spinner stays on until showCircle or onLoadFailed turns it off after the first-page
		// request.
		refreshLayout.setRefreshing(true);
		
		voiceRecorder=new VoiceRecorder(this, recVoiceText, null);
		// Each finished recording is passed to uploadVoiceComment through voiceCallback.
		voiceRecorder.setCallback(voiceCallback);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		circleList = new ArrayList<SocialCirclePublishBean>();
		// The adapter is built over circleList; all later reads and edits of the feed go through
		// adapter.getData().
		adapter=new SocialCirclePublishAdapter(circleList,userInfo,voiceRecorder);
		adapter.setPageType(2);
		adapter.setSelfPage(false);
		recyclerView.setAdapter(adapter);
		
		// Adds the header view and assigns the header fields and actionMenu, which setListeners
		// needs.
		hideStateView();
		enableEmptyStateClick();
		notifyReceiver = new   NotifyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.share.changed.ShareChangedReciver");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(notifyReceiver, intentFilter);

        // Both stores report back through messageHandler; only replies arrive as what 31, which
        // updates the banner.
        notifyLoader.loadReplies(messageHandler);
        circleLoader.loadCircleInfos(messageHandler);
        // The list is still empty here, so loadCircle takes its first-page branch and shows the
        // spinner.
        loadCircle(shareType);
	}

	/**
	 * 社交圈头部页面
	 */
	public   void hideStateView()
	{
		// Inflated with no parent and added as the adapter's header row, so these views scroll
		// with the feed.
		View itemHead=inflater.inflate(R.layout.social_head_item_layout, null);
		adapter.addHeaderView(itemHead);
		 
		headBgLayout=(RelativeLayout)itemHead.findViewById(R.id.headAlphaBgRy);
		
		ImageView userHeadView=(ImageView)itemHead.findViewById(R.id.userHeadView);
		ImageView imgBg=(ImageView)itemHead.findViewById(R.id.socialHeadBgView);

		GroupIconUtils.setThumbHeight(this, imgBg);
		LinearLayout selfLayout=(LinearLayout)itemHead.findViewById(R.id.shareLinearLayout);
		notifyLayout=(RelativeLayout)itemHead.findViewById(R.id.notify_show_relativeLayout);
		notifyText=(TextView)itemHead.findViewById(R.id.notify_content_textView);
		notifyAvatar=(ImageView)itemHead.findViewById(R.id.notify_friend_imageView);
		friendRadio=(RadioButton)itemHead.findViewById(R.id.friend_radioButton);
		relationshipRadio=(RadioButton)itemHead.findViewById(R.id.relationship_radioButton);
		worldRadio=(RadioButton)itemHead.findViewById(R.id.world_radioButton);
		actionMenu=new SocialShareDialog(this);

		PictureUtils.loadImageFromString(userInfo.getHeadPic(), userHeadView);
		
		// Tapping the avatar opens the user's own page, passing name, phone and the two image URLs
		// as extras.
		userHeadView.setOnClickListener(this::onSelfClicked);
		selfLayout.setOnClickListener(this::onLaunchClicked);
		notifyLayout.setOnClickListener(this::onNotifyClicked);
	}

	final void onSelfClicked(View v) {
		Intent intent=new Intent(SocialHomeActivity.this, SocialSelfActivity.class);
		intent.putExtra("USER_HEAD_PHOTO_URL", userInfo.getHeadPic());
		intent.putExtra("USER_HEAD_USERNAME", userInfo.getNickname());
		intent.putExtra("USER_PHOME_NUMBER",userInfo.getUserPhone());
		intent.putExtra("USER_HEAD_IMAGE_BG_URL" , userInfo.getSjPic());
		startActivity(intent);
	}
	
	final void onLaunchClicked(View v) {
		startActivityForResult(new Intent(SocialHomeActivity.this,SocialLaunchActivity.class),LAUNCH_REQUEST_CODE);
	}

	/**
	 * Hides the banner once opened; it only comes back when messageHandler receives a non-empty
	 * reply list.
	 */
	final void onNotifyClicked(View v) {
		startActivity(new Intent(SocialHomeActivity.this,SocialCircleNotifyActivity.class));
		notifyLayout.setVisibility(View.GONE);
	}
	 /**
	  * 设置顶部标题并隐藏顶部栏
	  */
	public void enableEmptyStateClick()
	{
	    TextView headTitle=(TextView)findViewById(R.id.userNameToHeadTest);
		// The title bar starts hidden; the scroll listener shows it once the header has scrolled
		// up under it.
		headTitle.setText(userInfo.getNickname()+" . 社交圈");
		topRelay=(RelativeLayout)findViewById(R.id.toTpRelay);
		topRelay.setVisibility(View.GONE);
	}
	/**
	 * 监听列表滑动
	 */
	private void setListeners() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Starting a drag brings back the post button and closes the comment bar and
				// keyboard, ending any comment in progress.
				if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
					if(launchImage.getVisibility()==View.GONE){launchImage.setVisibility(View.VISIBLE);}
					if(commentInputLayout.getVisibility()==View.VISIBLE){commentInputLayout.setVisibility(View.GONE);}
					if(inputMethodManager.isActive())
					{
						inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
					}
				}
			}

			@Override			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int[] location = new int[2];
				headBgLayout.getLocationInWindow(location);
				// Hides the bar while the header background is still below it; e.g. header top at
				// y 300 with a 120 px bar gives 180 and hides it, at y 80 it gives -40 and shows
				// it.
				if(location[1]-topRelay.getHeight()>0){
					topRelay.setVisibility(View.GONE);
				} else {
					topRelay.setVisibility(View.VISIBLE);
				}
			}
		});

		// Each handler only acts when its button becomes checked, so the setChecked(false) calls
		// in the confirm handlers fire these listeners without opening another popup.
		friendRadio.setOnCheckedChangeListener(this::onFriendChecked);
		relationshipRadio.setOnCheckedChangeListener(this::onRelationshipChecked);
		worldRadio.setOnCheckedChangeListener(this::onWorldChecked);
		launchImage.setOnClickListener(this::showActionMenu);

		actionMenu.cancelButton.setOnClickListener(this::dismissActionMenu);
		actionMenu.postButton.setOnClickListener(this::onMenuPostClicked);
		actionMenu.anonymousButton.setOnClickListener(this::onMenuAnonymousClicked);
		adapter.setListener(this::onCommentItemAction);

		commentEdit.addTextChangedListener(new SimpleTextWatcher()
		 {
			@Override
			public void afterTextChanged(Editable s)
			{
				// The send button appears only while the input has at least one character.
				if(s.length() > 0){  
					sendCommentButton.setVisibility(View.VISIBLE);
				}else{
					sendCommentButton.setVisibility(View.GONE);
				}
			}
		});
		voiceSwitch.setOnClickListener(this::onVoiceSwitchClicked);
		// Pull-to-refresh clears the list first, so the load restarts from the first page.
		refreshLayout.setOnRefreshListener((RefreshCallback) this::reloadCircle);
		// Load-more keeps the list, so loadCircle pages on from the last post's sid.
		adapter.setLoadMoreListener(this::onRefreshRequested);


	}
	
	void onFriendChecked(  CompoundButton buttonView,boolean isChecked) {
		if(isChecked){
			View  cartView=inflater.inflate(R.layout.social_home_friends_dialog, null);
			Button cancelBuutton=(Button)cartView.findViewById(R.id.cancleButton);
			Button isAgreeButton=(Button)cartView.findViewById(R.id.confrimButton);
			TextView titleText=(TextView)cartView.findViewById(R.id.titleText);
			titleText.setText("只看阿拉好友的生活 , 相互分享你们的精彩生活状态。");
			
			// A new popup is built on each check and stored in filterPopup, which the cancel and
			// confirm handlers dismiss; unlike the other two filters, this one is set
			// outside-touchable.
			filterPopup =new PopupWindow(cartView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			filterPopup.showAtLocation(recyclerView,Gravity.CENTER, 0, 0);
			filterPopup.setTouchable(true);
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(true);
			filterPopup.update();
			cancelBuutton.setOnClickListener(this::onFriendCancelled);
			// isChecked is always true inside this branch, so confirming always leaves this radio
			// checked.
			isAgreeButton.setOnClickListener(v -> onFriendConfirmed(isChecked, v));
		}
	}

	final void onFriendCancelled(View v) {
		filterPopup.dismiss();
		friendRadio.setChecked(false);
	}

	void onFriendConfirmed(boolean isChecked, View v) {
		// Confirming sets the friend type, unchecks the other filters and clears the data, so
		// loadCircle restarts from the first page for the new filter.
		shareType=SocialCircleEnumUtil.ShareType.SOCIALITYTYPE_FRIEND.getType();
		filterPopup.dismiss();
		friendRadio.setChecked(isChecked);
		relationshipRadio.setChecked(false);
		worldRadio.setChecked(false);
		adapter.getData().clear();
		loadCircle(shareType);
	}

	void onRelationshipChecked( CompoundButton buttonView,boolean isChecked) {
		Logger.debug("mRelationshipButton "+isChecked);
		if(isChecked){
			View  cartView= LayoutInflater.from(this).inflate(R.layout.social_home_friends_dialog, null);
			Button cancelBuutton=(Button)cartView.findViewById(R.id.cancleButton);
			Button isAgreeButton=(Button)cartView.findViewById(R.id.confrimButton);
			TextView titleText=(TextView)cartView.findViewById(R.id.titleText);
			titleText.setText("欣赏好友及其朋友精彩生活，通过生活结识好友的朋友");

			filterPopup =new PopupWindow(cartView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			filterPopup.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
			filterPopup.setTouchable(true);
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(false);
			filterPopup.update();
			cancelBuutton.setOnClickListener(this::onRelationshipCancelled);
			isAgreeButton.setOnClickListener(v -> onRelationshipConfirmed(isChecked, v));
		}
	}

	final void onRelationshipCancelled(View v) {
		filterPopup.dismiss();
		relationshipRadio.setChecked(false);
	}

	void onRelationshipConfirmed(boolean isChecked, View v) {
		// This filter uses the same sociality type the activity starts with.
		shareType=SocialCircleEnumUtil.ShareType.SOCIALITYTYPE_SOCIALITY.getType();
		filterPopup.dismiss();
		relationshipRadio.setChecked(isChecked);
		worldRadio.setChecked(false);
		friendRadio.setChecked(false);
		adapter.getData().clear();
		loadCircle(shareType);
	}

	void onWorldChecked( CompoundButton buttonView,boolean isChecked) {
		Logger.debug("mWorldButton "+isChecked);
		if(isChecked){
			View  cartView= LayoutInflater.from(this).inflate(R.layout.social_home_friends_dialog, null);
			Button cancelBuutton=(Button)cartView.findViewById(R.id.cancleButton);
			Button isAgreeButton=(Button)cartView.findViewById(R.id.confrimButton);
			TextView titleText=(TextView)cartView.findViewById(R.id.titleText);
			titleText.setText("欣赏全世界愿意共享的用户的精彩生活，你也可以出现在这。");

			filterPopup =new PopupWindow(cartView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			filterPopup.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
			filterPopup.setTouchable(true);
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(false);
			filterPopup.update();
			cancelBuutton.setOnClickListener(this::onWorldCancelled);
			isAgreeButton.setOnClickListener(v -> onWorldConfirmed(isChecked, v));
		}
	}

	final void onWorldCancelled(View v) {
		filterPopup.dismiss();
		worldRadio.setChecked(false);
	}

	void onWorldConfirmed(boolean isChecked, View v) {
		// Same sequence as the other confirm handlers, with the world type.
		shareType=SocialCircleEnumUtil.ShareType.SOCIALITYTYPE_WORLD.getType();
		filterPopup.dismiss();
		worldRadio.setChecked(isChecked);
		relationshipRadio.setChecked(false);
		friendRadio.setChecked(false);
		
		adapter.getData().clear();
		loadCircle(shareType);
	}	
	
	private void showActionMenu(View view) {
		actionMenu.show();
	}

	private void dismissActionMenu(View view) {
		actionMenu.dismiss();
	}	
	
	   void onMenuPostClicked(View v) {
		   startActivityForResult(new Intent(SocialHomeActivity.this,SocialLaunchActivity.class),LAUNCH_REQUEST_CODE);
			actionMenu.dismiss();
		}
	   void onMenuAnonymousClicked(View v) {
		   Intent intent=new Intent(SocialHomeActivity.this,SocialLaunchActivity.class);
		   // The extra value 1 is the only difference from the plain post button; both return
		   // through LAUNCH_REQUEST_CODE.
		   intent.putExtra("USER_IF_ANONYMOUS", 1);
		   startActivityForResult(intent, LAUNCH_REQUEST_CODE);
		   actionMenu.dismiss();
		}

		/**
		 * 评论点击方法
		 * @param item view
		 * @param bean bean
		 */
		void onCommentItemAction(View item, SocialCirclePublishBean bean) {
			// The adapter reports which child view of a post was tapped together with the post it
			// belongs to.
			switch (item.getId()) {
				case R.id.textRelative:
					Logger.debug("textRelative");
					launchImage.setVisibility(View.GONE);
					commentInputLayout.setVisibility(View.VISIBLE);
					recVoiceText.setVisibility(View.GONE);
					sendCommentButton.setVisibility(View.GONE);
					commentEdit.setVisibility(View.VISIBLE);
					commentEdit.requestFocus();
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					voiceSwitch.setChecked(false);
					currentPublish = bean;
					replyTarget = null;
					// A top-level comment: mode 1 with no reply target; enableStateClick then sets
					// the hint and attaches the send listener.
					replyMode   =1;
					//设置发送按钮的监听事件。
					enableStateClick();
					break;
				// Voice comment: the keyboard is hidden and the record view shown; no send
				// listener is needed because voiceCallback sends the recording.
				case R.id.audioRelative:
					launchImage.setVisibility(View.GONE);
					commentInputLayout.setVisibility(View.VISIBLE);
					recVoiceText.setVisibility(View.VISIBLE);
					inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
					voiceSwitch.setChecked(true);
					currentPublish = bean;
					replyTarget = null;
					replyMode   =1;
					break;
				case R.id.deleteRelative:
					// The post is removed from the list only after the server answers with status
					// 10000.
					SocialCircleRepository.deleteShare(bean.getApp_id(), userInfo.getUserPhone())
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onDeleteSucceeded(bean, response), this::onDeleteFailed);
					break;
				case R.id.comment_content_textView:
				case R.id.comment_content_lv:
					Logger.debug("comment_content_textView" +item.getTag());
					AppShareCommentBean comment = (AppShareCommentBean) item.getTag();
					// The comment bean is read from the view's tag; tapping one's own comment
					// (matched by phone) opens the delete menu instead of starting a reply.
					if(comment != null && comment.getPhone_from_c().getUserPhone().equals(userInfo.getUserPhone())){
						commentMenu.cancelButton.setOnClickListener(this::onCommentMenuCancelled);
						commentMenu.deleteButton.setOnClickListener(v -> deleteComment(comment, bean, v));
						commentMenu.show();

						return;
					}
					currentPublish = bean;
					replyTarget = comment.getPhone_from_c();
					// Tapping someone else's comment starts a reply to its author in mode 2.
					replyMode   =2;
					enableStateClick();
					break;
			}
		}

	   void onDeleteSucceeded(SocialCirclePublishBean bean, ResponseWrapper responseWrapper){
		   // Any status other than 10000 goes through onDeleteFailed with the server message, so
		   // server errors and network errors show the same toast.
		   if(responseWrapper.getStatus()!=10000){
			   onDeleteFailed(new AppException(responseWrapper.getMsg()));
			   return;
		   }
		   adapter.getData().remove(bean);
		   adapter.notifyDataSetChanged();
		   Logger.debug("删除成功");
	   }

	   void onDeleteFailed(Throwable error){
		   Logger.debug("删除失败"+error);
           showToast("删除失败!请检查网络或稍后重试");
	   }
    /**
     * 评论弹框关闭
     * @param v View
     */
    private void onCommentMenuCancelled(View v){
	   commentMenu.dismiss();
    }

	/**
	 * 删除评论
	 * @param comment 评论bean
     * @param bean 点击主item
     * @param v view
     */
    void deleteComment(AppShareCommentBean comment, SocialCirclePublishBean bean, View v){
		// Deletes by the comment's app_id, which for comments added in this session is the
		// commentAppId they were sent with.
		SocialCircleRepository.deleteComment(comment.getApp_id(), userInfo.getUserPhone())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onCommentDeleted(bean, comment, response), this::onCommentDeleteFailed);
	}

	void onCommentDeleted(SocialCirclePublishBean bean, AppShareCommentBean comment, 
								  ResponseWrapper responseWrapper){
		Logger.debug("none"+responseWrapper);
		if(responseWrapper.getStatus()!=10000){
			onCommentDeleteFailed(new AppException(responseWrapper.getMsg()));
			return;
		}
		// The comment is removed from its post's comment list locally; the menu closes on both
		// success and failure.
		bean.getAppShareComment().remove(comment);
		adapter.notifyDataSetChanged();
		commentMenu.dismiss();
	}

	private void onCommentDeleteFailed(Throwable error){
		Logger.debug("error"+error);
		Toast.makeText(getContext(), "删除评论失败!", Toast.LENGTH_SHORT).show();
		commentMenu.dismiss();
	}

	private void onVoiceSwitchClicked(View view) {
		// Checking the switch moves to voice input and hides the keyboard; unchecking brings back
		// text input and hides the send button until text is typed again.
		if(voiceSwitch.isChecked()){
			recVoiceText.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
		}else{
			recVoiceText.setVisibility(View.GONE);
			sendCommentButton.setVisibility(View.GONE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		launchImage.setVisibility(View.GONE);
	}

	final void reloadCircle() {
		 // Clearing first makes loadCircle take its first-page branch.
		 adapter.getData().clear();
         loadCircle(shareType);
	 }

	final void onRefreshRequested() {
		 Logger.debug("上拉加载");
		// The data is kept, so loadCircle asks for the page after the last loaded post.
		loadCircle(shareType);
	}

    /**
     * 界面回调
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the launch screen reloads from the first page so a new post shows up.
		if(requestCode==LAUNCH_REQUEST_CODE){
			adapter.getData().clear();
			loadCircle(shareType);
		}
		if(requestCode == 3 && resultCode ==2) {
			data.getStringExtra("USER_LAUNCH_FORWARD_CONTENT");
			UUID.randomUUID().toString();
			if(data.getStringExtra("USER_FORWARD_CITY") == null) {
			}
			if(data.getStringExtra("USER_FORWARD_CITY_DISTRICT") == null) {
			}
		}
	}
	
	
	@Override
	// Menu键控制事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到按下menu按键时，且menu按钮弹窗出来后则使menu按钮弹窗消失，如果menu按钮弹窗没出来则使其出来
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (actionMenu.isShowing()) {
				actionMenu.dismiss();
			} else {
				actionMenu.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
//	====================================================数据获取业务逻辑代码===================================================

    public void loadCircle(int shareType)
    {
		Logger.debug("获取社交圈 = " + adapter.getData().size());
		//列表已有数据时按最后一条的sid分页加载
    	if(adapter.getData()!=null&&adapter.getData().size()>0)
    	{
			int pageId = ((SocialCirclePublishBean) adapter.getData().get(adapter.getData().size() - 1)).getSid();
			SocialCircleRepository.getSocialCircle(userInfo.getUserPhone(), shareType,20,pageId,null,null)
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onPageLoaded, this::onPageLoadFailed);
    	}else{
			refreshLayout.setRefreshing(true);
		    // First-page requests show the spinner and pass the 20 results, with that page size,
		    // to showCircle.
		    SocialCircleRepository.getSocialCircle(userInfo.getUserPhone(), shareType,20,null,null,null).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(list -> showCircle(20, list), this::onLoadFailed);
    	}
	}

    /**
     * 列表获取完成
     * @param list 详情
     */
	void onPageLoaded(List<SocialCirclePublishBean> list) {
		Logger.debug("获取社交圈分页=="+new com.google.gson.Gson().toJson(list));
		// New posts are appended in server order behind the existing ones; an empty or null page
		// only ends the load-more state.
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				adapter.getData().add(list.get(i));
			}
			// The posts are already in the adapter's list, so clearing this list leaves them in
			// place.
			list.clear();
		}
		adapter.finishLoadMore();
	}

	private void onPageLoadFailed(Throwable error) {
		// Tells the adapter the page request failed; the list is unchanged.
		adapter.onLoadMoreFailed();
		Logger.error(error);
	}

	void logError(Throwable error) {
		Logger.error(error);
	}

    void showCircle(int pageSize, List<SocialCirclePublishBean> list)
    {
	   Logger.debug("获取社交圈socialHomeArray=="+list.size());
	   refreshLayout.setRefreshing(false);
	   // A first-page load clears the stored circle infos and replaces the whole list.
	   circleLoader.clearCircleInfos();
	   adapter.getData().clear();
	   for(int i=0;i<list.size();i++)
	   {
		   adapter.getData().add(list.get(i));
	   }
	   adapter.notifyDataSetChanged();
        // Load-more is enabled only after a full page; e.g. 20 of 20 posts enables it, 13 disables
        // it, since a short page means there are no more posts.
        if(list.size()==pageSize)
        {
     	   adapter.setLoadMoreEnabled(true);
        }else{
     	   adapter.setLoadMoreEnabled(false);
        }
	   list.clear();
	}
    /**
     * 获取失败
     * @param error 失败异常
     */
	void onLoadFailed(Throwable error){
		refreshLayout.setRefreshing(false);
		Logger.error(error);
	}

    /**
     *
     * @param url 录制的文件地址
     * @param time 录音时长
     */
	void uploadVoiceComment(String url,int time) {
		// The dialog is shown before the currentPublish check.
		LoadingDialogs.showLoading(getContext(), "发送中", true);
		File file = new File(url);
		if(currentPublish != null){
			String reply = "";
			// Mode 1 sends a null reply phone, mode 2 sends the tapped comment author's phone.
			if(replyMode==1){
				reply=null;
			}else if(replyMode==2){
				reply= replyTarget.getUserPhone();
			}
			// A fresh random id is stored in commentAppId and sent with the comment, so the local
			// copy can later be deleted by that id.
			SocialCircleRepository.sendVoiceComment(commentAppId = UUID.randomUUID().toString(), currentPublish.getApp_id(),currentPublish.getUserPhone(),userInfo.getUserPhone(),reply,String.valueOf(time),file )
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onVoiceCommentUploaded(url, time, response), this::onVoiceCommentFailed);
		}

	}

	void onVoiceCommentUploaded(String url, int time, ResponseWrapper responseWrapper) {
		LoadingDialogs.hideLoading();
		// Only status 10000 adds a local copy; any other status just closes the dialog.
		if(responseWrapper.getStatus()==10000){
			Logger.debug("语音评论成功"+responseWrapper);
			commentInputLayout.setVisibility(View.GONE);
			AppShareCommentBean commentBean = new AppShareCommentBean();
			AppShareCommentBean.PhoneFromCBean cBean = new AppShareCommentBean.PhoneFromCBean();
			cBean.setUserName(userInfo.getNickname());
			cBean.setUserPhone(userInfo.getUserPhone());
			cBean.setHeadPic(userInfo.getHeadPic());
			cBean.setHeadPicLve(userInfo.getHeadPicLevel());
			cBean.setSjPic(userInfo.getSjPic());
			// In reply mode the target's user fields are copied into a new bean, so the local
			// comment carries both sender and receiver.
			if(replyMode == 2){
				AppShareCommentBean.PhoneFromCBean toCBean = new AppShareCommentBean.PhoneFromCBean();
				toCBean.setUserName(replyTarget.getUserName());
				toCBean.setUserPhone(replyTarget.getUserPhone());
				toCBean.setHeadPic(replyTarget.getHeadPic());
				toCBean.setHeadPicLve(replyTarget.getHeadPicLve());
				toCBean.setSjPic(replyTarget.getSjPic());
				commentBean.setPhone_to_c(toCBean);
			}
			commentBean.setApp_id(commentAppId);
			// The local copy keeps the recording's local file path as content and its duration as
			// remarks.
			commentBean.setContent(url);
			commentBean.setRemarks(String.valueOf(time));
			commentBean.setPhone_from_c(cBean);
			commentBean.setType(SocialCircleEnumUtil.TYPE_VOICE_COMMENT);
			currentPublish.getAppShareComment().add(commentBean);
			adapter.notifyDataSetChanged();
		}
	}

	void onVoiceCommentFailed(Throwable error) {
		LoadingDialogs.hideLoading();
		Logger.debug("语音评论失败"+error);
		Toast.makeText(getContext(), "语音评论失败! 请检查网络或者稍后重试", Toast.LENGTH_SHORT).show();
	}
	

//===============================================================评论===================================================================
	/**
	 * 回复布局显示
	 */
	public void enableStateClick()
	{
		// Does nothing until a post has been chosen; the hint shows whether this is a plain
		// comment or a reply to a named user.
		if(currentPublish != null){
			launchImage.setVisibility(View.GONE);
			commentInputLayout.setVisibility(View.VISIBLE);
			recVoiceText.setVisibility(View.GONE);
			sendCommentButton.setVisibility(View.GONE);
			commentEdit.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
			voiceSwitch.setChecked(false);
			if(replyMode==1){
				commentEdit.setHint("评论:");
			}else if(replyMode==2){
				commentEdit.setHint("回复 "+replyTarget.getUserName()+":");
			}
			// The send listener is set again on each call; sendTextComment reads the reply state
			// at tap time.
			sendCommentButton.setOnClickListener(this::sendTextComment);
		}
	}

	void sendTextComment(View v) {
		LoadingDialogs.showLoading(getContext(), "评论中...", true);
		// The text is captured here and passed to the callback, so the local copy matches exactly
		// what was sent even if the input changes meanwhile.
		String content = commentEdit.getText().toString();
		String reply = "";
		if(replyMode==1){
			reply=null;
		}else if(replyMode==2){
			reply= replyTarget.getUserPhone();
		}
		SocialCircleRepository.sendTextComment(commentAppId = UUID.randomUUID().toString(),currentPublish.getApp_id(),currentPublish.getUserPhone(),userInfo.getUserPhone(),reply,content )
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> onTextCommentSent(content, response), this::onCommentFailed);
	}

	void onTextCommentSent(String content, ResponseWrapper responseWrapper) {
		LoadingDialogs.hideLoading();
		// On success the input is closed and cleared, and a local comment is added to
		// currentPublish, built like the voice one but with text content and phoneFrom set.
		if(responseWrapper.getStatus()==10000){
			Logger.debug("评论成功"+responseWrapper);
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
			launchImage.setVisibility(View.VISIBLE);
			commentInputLayout.setVisibility(View.GONE);
			commentEdit.setText(null);
			AppShareCommentBean commentBean = new AppShareCommentBean();
			AppShareCommentBean.PhoneFromCBean cBean = new AppShareCommentBean.PhoneFromCBean();
			cBean.setUserName(userInfo.getNickname());
			cBean.setUserPhone(userInfo.getUserPhone());
			cBean.setHeadPic(userInfo.getHeadPic());
			cBean.setHeadPicLve(userInfo.getHeadPicLevel());
			cBean.setSjPic(userInfo.getSjPic());
			if(replyMode == 2){
				AppShareCommentBean.PhoneFromCBean toCBean = new AppShareCommentBean.PhoneFromCBean();
				toCBean.setUserName(replyTarget.getUserName());
				toCBean.setUserPhone(replyTarget.getUserPhone());
				toCBean.setHeadPic(replyTarget.getHeadPic());
				toCBean.setHeadPicLve(replyTarget.getHeadPicLve());
				toCBean.setSjPic(replyTarget.getSjPic());
				commentBean.setPhone_to_c(toCBean);
			}
			commentBean.setApp_id(commentAppId);
			commentBean.setContent(content);
			commentBean.setPhoneFrom(userInfo.getUserPhone());
			commentBean.setPhone_from_c(cBean);
			commentBean.setType(SocialCircleEnumUtil.TYPE_TEXT_COMMENT);
			currentPublish.getAppShareComment().add(commentBean);
			adapter.notifyDataSetChanged();
		}else{
			throw new AppException(responseWrapper.getMsg());
		}
	}

	private void onCommentFailed(Throwable error) {
		LoadingDialogs.hideLoading();
		Logger.debug("评论失败 "+error);
		Toast.makeText(getContext(), "评论失败! 请检查网络或者稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initViews.
		unregisterReceiver(notifyReceiver);
        circleList.clear();
		super.onDestroy();
	}

	/**
     * 录音完成后上传语音评论
     */
    VoiceRecorder.RecordCallback voiceCallback=this::uploadVoiceComment;
	/**
	 * 显示最新的评论通知
	 */
	Handler messageHandler = new Handler(){
    	@Override
    	public void dispatchMessage(Message msg) {
    		switch (msg.what) {
    		case 31: // 消息加载成功
    			List<WrapperBean> replies = (List<WrapperBean>) msg.obj;
    			if(!replies.isEmpty()){
        			// The last list entry is shown as the latest reply: type 1 shows its text,
        			// types 2 to 4 show fixed labels, and any other type keeps the previous text.
        			WrapperBean wb = replies.get(replies.size() - 1);
        			PictureUtils.loadImageFromUri(wb.getData().getSender().getAvatarUri(), notifyAvatar);
        			switch (wb.getData().getType()) {
	        			case 1:
	        				notifyText.setText(wb.getData().getContent());
	        				break;
	        			case 2:
	        				notifyText.setText("[语音评论]");
	        				break;
	        			case 3:
	        				notifyText.setText("挺了你一下");
	        				break;
	        			case 4:
	        				notifyText.setText("踩了你一下");
	        				break;
        			}
        			notifyLayout.setVisibility(View.VISIBLE);
    			}else{
    				// An empty reply list hides the banner.
    				notifyLayout.setVisibility(View.GONE);
    			}
    			break;
    		}
    		super.dispatchMessage(msg);
    	}
    };
	/**
	 * 自定义广播接收者
	 */
	public class   NotifyReceiver extends BroadcastReceiver{
		@Override		
		public void onReceive(Context context, Intent intent) {
			// Replies are reloaded only when the broadcast carries IS_SHOW_NOTIFY set to true; the
			// result reaches the banner through messageHandler.
			if(intent.getBooleanExtra("IS_SHOW_NOTIFY", false)){
				notifyLoader.loadReplies(messageHandler);
			}
		}
	}
	
}
