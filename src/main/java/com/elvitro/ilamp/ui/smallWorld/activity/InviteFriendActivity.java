/*
 * Lets the user pick friends from a list loaded through FriendDao. The picks either join an
 * existing group (intent extras IS_GROUP_ADD and GROUP_ID) or are handed to
 * CreateSmallWorldActivity to start a new one. The selection lives in one comma-separated string,
 * selectedPhones, seeded with the user's own phone; the row click listener edits it and the
 * adapter reads it to draw check marks. Results come back as Messages to handler, which is given
 * both to friendService.loadFriends and to SmallWorldRequests.addGroupMembers. onCreate must call
 * hideStateView before enableEmptyStateClick, because the latter attaches listeners to views the
 * former looks up.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.report.SmallWorldRequests;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.widget.RelationshipSidebar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友UI
 *
 * @ClassName: InviteFriendActivity
 */
public class InviteFriendActivity extends BaseActivity {

    /**
     * The activity itself, used as the Context for the DAOs, the inflater, toasts and the loading
     * dialog.
     */
    private Context context = this;
    private ListView friendListView;
    // 确定按钮
    private Button inviteButton;
    // 取消按钮
    private Button cancelButton;
    // 选中的号码
    private String selectedPhones;
    // 是否为群成员添加
    private boolean isGroupAdd;
    // 群成员添加的群ID
    private String groupId;
    // 用户本地存储数据
    private UserBean userBean;
    // 快速监察侧边栏
    private RelationshipSidebar contactSidebar;

    private ImageLoader imageLoader;
    private FriendDao friendService;
    private FriendListAdapter friendAdapter;
    private List<ResultsFriendListBean> friendList;

    private GroupStore groupMemberService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before hideStateView, since every findViewById there reads from
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smallworld_invite_friend_layout);

        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        userBean = ((ILampApplication) getApplication()).getUserSession();
        friendListView = (ListView) findViewById(R.id.friend_listView);
        inviteButton = (Button) findViewById(R.id.invite_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        contactSidebar = (RelationshipSidebar) findViewById(R.id.contactSidebar);

        isGroupAdd = getIntent().getBooleanExtra("IS_GROUP_ADD", false);
        groupId = getIntent().getStringExtra("GROUP_ID");

        // The selection starts as the user's own phone, and each pick is appended as ",phone".
        // Example: own 100, tapping 200 then 300 gives "100,200,300".
        selectedPhones = userBean.getUserPhone();
        imageLoader = ImageLoader.getInstance();
        friendService = new FriendDao(context);
        groupMemberService = new GroupStore(context);
        friendService.loadFriends(handler);

        // The adapter wraps this same list object, so the handler only has to append to friendList
        // and call notifyDataSetChanged for loaded friends to appear.
        friendList = new ArrayList<ResultsFriendListBean>();
        friendAdapter = new FriendListAdapter(friendList);
        friendListView.setAdapter(friendAdapter);
    }

    private void enableEmptyStateClick() {
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        inviteButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);

        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView hook_choose_no_imageView = (ImageView) view.findViewById(R.id.hook_choose_no_imageView);
                // A visible already-member mark (set by the adapter in group-add mode) makes the
                // tap do nothing, so existing members cannot be selected.
                if (hook_choose_no_imageView.getVisibility() == View.GONE) {
                    ImageView tab = (ImageView) view.findViewById(R.id.select_hook_iamgeView);
                    TextView phone_textView = (TextView) view.findViewById(R.id.friend_phone_textView);
                    // The hook image's visibility doubles as the selected flag for the row; the
                    // tap toggles it and edits selectedPhones to match.
                    if (View.GONE == tab.getVisibility()) {
                        tab.setVisibility(View.VISIBLE);
                        selectedPhones = selectedPhones + "," + phone_textView.getText();
                    } else {
                        // A trailing comma is added so every entry after the first is bounded by
                        // commas; ",phone," is replaced by ",", then the trailing comma is
                        // dropped. Example: "100,200,300" becomes "100,200,300,", then "100,300,",
                        // then "100,300". The first entry, the user's own phone, has no leading
                        // comma and is never matched.
                        String remaining = (selectedPhones + ",").replace("," + phone_textView.getText().toString() + ",", ",");
                        selectedPhones = remaining.substring(0, remaining.length() - 1);
                        tab.setVisibility(View.GONE);
                    }
                }

            }
        });
        //快速监察侧边栏
        contactSidebar.setOnLetterChangeListener(SidebarLetterChangeListener.getInstance());
    }

    /**
     * Static so the shared SidebarLetterChangeListener can log the touched letter without holding
     * an activity reference.
     */
    static void logMessage(String string) {
        Logger.log(string);
    }

    /**
     * An inner class so it can read and rewrite the activity's selectedPhones, isGroupAdd and
     * groupId.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.invite_button:
                    if (isGroupAdd) {
                        //去除自己
                        selectedPhones = selectedPhones.replace(userBean.getUserPhone() + ",", "");
                        if (!selectedPhones.isEmpty() && !selectedPhones.equals(userBean.getUserPhone())) {
                            SmallWorldRequests.addGroupMembers(groupId, selectedPhones, handler);
                            // The dialog is dismissed by the handler, which hides it on every
                            // message it receives, including the 7 and 8 cases.
                            LoadingDialogs.showLoading(context, "邀请中", true);
                        }
                    } else {
                        //创建小世界，成员必须至少选择两个
                        if (selectedPhones.split(",").length >= 3) {
                            Intent createIntent = new Intent(context, CreateSmallWorldActivity.class);
                            createIntent.putExtra("SELECT_PHONES", selectedPhones);
                            startActivity(createIntent);
                        } else {
                            Toast toast = Toast.makeText(context, "至少选择两个好友", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    break;
                case R.id.cancel_button:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Binds one row per friend in friends, which is the activity's friendList; it also reads the
     * activity's selectedPhones, isGroupAdd and groupId while drawing.
     */
    public class FriendListAdapter extends BaseAdapter {
        List<ResultsFriendListBean> friends;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        public FriendListAdapter(List<ResultsFriendListBean> friends) {
            this.friends = friends;
            this.imageLoader = ImageLoader.getInstance();
            // The same placeholder covers loading, null or empty URIs and failures; images are
            // cached on disk only and decoded as RGB_565, which uses two bytes per pixel instead
            // of the four of ARGB_8888.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.report_superman_image)
                    .showImageForEmptyUri(R.drawable.report_superman_image)
                    .showImageOnFail(R.drawable.report_superman_image).cacheInMemory(false)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        }


        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and cached in the tag; the remove control
            // is hidden only at inflation because recycled rows keep that state.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_contact_item_layout, null);
                holder = new ViewHolder();
                holder.letterLayout = (LinearLayout) convertView.findViewById(R.id.letterLinearLayout);
                holder.letterText = (TextView) convertView.findViewById(R.id.letterText);
                holder.nameText = (TextView) convertView.findViewById(R.id.userNameText);
                holder.headImage = (ImageView) convertView.findViewById(R.id.contact_head);
                holder.phoneText = (TextView) convertView.findViewById(R.id.friend_phone_textView);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.hook_choose_no_imageView);
                convertView.findViewById(R.id.remove_textView).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ResultsFriendListBean friendListBean = friends.get(position);
            holder.phoneText.setText(friendListBean.getfPhone().getUserPhone());
            // The check mark is recomputed from selectedPhones on every bind, so recycled rows
            // never keep another friend's state. It uses the same comma bounding as the click
            // listener, so the user's own leading entry never matches.
            convertView.findViewById(R.id.select_hook_iamgeView).setVisibility(
                    (selectedPhones + ",").contains("," + friendListBean.getfPhone().getUserPhone() + ",")
                            ? View.VISIBLE : View.GONE);
            // getHeadPicLve is used when it is non-null, otherwise getHeadPic; a null or failing
            // URI falls back to the placeholder in displayOptions.
            if (friendListBean.getfPhone().getHeadPicLve() != null) {
                imageLoader.displayImage(friendListBean.getfPhone().getHeadPicLve(), holder.headImage, displayOptions);
            } else {
                imageLoader.displayImage(friendListBean.getfPhone().getHeadPic(), holder.headImage, displayOptions);
            }
            //如果是群成员添加，添加已添加标识
            if (isGroupAdd) {
                // GroupStore is queried on each bind; a visible mark here is what makes the row
                // click ignore the friend.
                if (groupMemberService.hasGroupMember(groupId, friendListBean.getfPhone().getUserPhone())) {
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkImage.setVisibility(View.GONE);
                }
            }
            // A non-null remark takes precedence over the friend's user name.
            if (friendListBean.getRemarks() != null) {
                holder.nameText.setText(friendListBean.getRemarks());
            } else {
                holder.nameText.setText(friendListBean.getfPhone().getUserName());
            }
            // The letter header appears only on rows whose capital flag is set, so the grouping
            // shown depends on the flags and order of the loaded list.
            if (friendListBean.getfPhone().isUserCapitalFlag()) {
                holder.letterLayout.setVisibility(View.VISIBLE);
                holder.letterText.setText(friendListBean.getfPhone().getUserCapital());
            } else {
                holder.letterLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            LinearLayout letterLayout;
            TextView letterText, nameText, phoneText;
            ImageView headImage, checkImage;
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so the dialog is also dismissed when the friend list
            // arrives, whether or not one is showing.
            LoadingDialogs.hideLoading();
            switch (msg.what) {
                case 100:
                    ResultsFriendMainBean friendBean = (ResultsFriendMainBean) msg.obj;
                    // A missing bean or friend list leaves the screen unchanged. Lists are
                    // appended, not replaced, so a second case-100 message adds its rows after the
                    // first.
                    if (friendBean != null && friendBean.getFriend() != null) {
                        List<ResultsFriendListBean> searchList = friendBean.getFriend();
                        friendList.addAll(searchList);
                        friendAdapter.notifyDataSetChanged();
                    }
                    break;
                case 8:
                    Toast.makeText(context, "邀请失败！请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 7://邀请成功
                    Toast toast = Toast.makeText(context, "邀请成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Closes the screen once the members were added; the failure case keeps it
                    // open so the user can retry.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
