/*
 * Shows one group's details and lets the current user edit it or leave it. The group id from the
 * launching intent is passed to GroupStore.loadGroup, which answers through messageHandler;
 * message 8 fills the header views and the shared members list that MemberAdapter shows in the
 * grid, and switches owner-only editing on or off. One ClickListener handles the setting rows and
 * also the confirm popup's buttons. Edit screens start with request code 12, and onActivityResult
 * reloads the group. The removal request's result comes back as message 4 or 5. hideStateView must
 * run before enableEmptyStateClick, because the listeners attach to views that hideStateView
 * finds.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.report.SmallWorldRequests;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.world.activity.ILampEditInfoActivity;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActivity {

    /**
     * Holds the activity itself so that the inner listener, adapter and handler can inflate views,
     * build intents and show toasts without qualifying the outer instance.
     */
    private Context context = this;
    private View rootView;
    private GridView memberGrid;
    private ImageView groupBgImage,headImage;
    private TextView groupNameText,groupTypeText,ownerNameText,createDateText;
    private ToggleButton showMemberNameToggle;
    private RelativeLayout changeNameLayout,changeMemberNameLayout,changeBgLayout,inviteFriendLayout;
    /**
     * A new window is built on each delete-button click; the cancel case and the success message
     * both dismiss whichever window was created last.
     */
    private PopupWindow popupWindow;
    private String groupId;
    private GroupStore groupManager;
    private FriendDao friendManager;
    /**
     * Stays null until the first message 8 with a usable bean arrives; the name, member-name,
     * background and confirm cases skip their work while it is null.
     */
    private ResultsGroupListBean groupInfo;
    /**
     * The same list instance is given to MemberAdapter, so refilling it in place in the handler is
     * what the grid displays after notifyDataSetChanged.
     */
    private List<ResultsGroupMemberBean> members;
    private MemberAdapter memberAdapter;
    private Button deleteGroupButton;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and kept in a field, because the delete popup needs it as the
        // anchor for showAtLocation.
        rootView = LayoutInflater.from(context).inflate(R.layout.smallworld_group_info_layout,null);
        setContentView(rootView);
        hideStateView();
        enableEmptyStateClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both edit launches use request and result code 12, so either edit lands here; the group
        // is reloaded from the store while the NEW_NAME extra is shown right away.
        if(resultCode==12&&requestCode==12){
            groupManager.loadGroup(groupId,messageHandler);
            String newName = data.getStringExtra("NEW_NAME");
            groupNameText.setText(newName);
        }
    }

    private void hideStateView() {
        // The session user is compared by phone throughout: to route member clicks, to find the
        // user's own member entry and to decide owner rights.
        userBean = ((ILampApplication)getApplication()).getUserSession();
        groupManager = new GroupStore(context);
        friendManager =new FriendDao(context);
        memberGrid = (GridView) findViewById(R.id.group_member_gridView);
        groupBgImage = (ImageView) findViewById(R.id.group_bg_imageView);
        // The banner height is set before any image loads, so the layout does not change size when
        // the background arrives.
        GroupIconUtils.setThumbHeight(context,groupBgImage);
        groupNameText = (TextView) findViewById(R.id.group_name_textView);
        groupTypeText = (TextView) findViewById(R.id.group_type_and_count_textView);
        headImage = (ImageView) findViewById(R.id.groupmain_head_portrait_imageView);
        ownerNameText = (TextView) findViewById(R.id.groupmain_name_textView);
        createDateText = (TextView) findViewById(R.id.create_date_textView);
        changeNameLayout = (RelativeLayout) findViewById(R.id.change_groupName_relativeLayout);
        changeMemberNameLayout = (RelativeLayout) findViewById(R.id.change_groupMemberName_relativeLayout);
        deleteGroupButton = (Button) findViewById(R.id.delete_group_button);
        changeBgLayout = (RelativeLayout) findViewById(R.id.change_bg_relativeLayout);
        inviteFriendLayout = (RelativeLayout) findViewById(R.id.invite_friend_relativeLayout);
        showMemberNameToggle = (ToggleButton) findViewById(R.id.show_member_name_tb);
        groupId = getIntent().getStringExtra("GROUP_ID");
        // The list is created before the adapter so that both refer to one instance from the
        // start.
        members = new ArrayList<>();
        memberAdapter = new MemberAdapter(members);
        memberGrid.setAdapter(memberAdapter);
        // An empty id closes the screen; otherwise loading is asynchronous and the views stay
        // blank until message 8 is handled.
        if(!groupId.isEmpty()){
            groupManager.loadGroup(groupId,messageHandler);
        }else{
            finish();
        }
    }

    private void enableEmptyStateClick() {
        ClickListener clickListener = new ClickListener();
        changeNameLayout.setOnClickListener(clickListener);
        changeMemberNameLayout.setOnClickListener(clickListener);
        deleteGroupButton.setOnClickListener(clickListener);
        changeBgLayout.setOnClickListener(clickListener);
        inviteFriendLayout.setOnClickListener(clickListener);
        // Picks the profile screen by relationship. Members known to FriendDao open
        // FriendInfoActivity with both phones and a network-load flag. The user's own entry opens
        // ILampWorldActivity. Anyone else opens SocialPersonInfoActivity. The friend check runs
        // first, so it decides the route before the own-phone check.
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the bean straight from members, because the adapter's getItem returns only
                // the position.
                ResultsGroupMemberBean memberInfo = members.get(position);
                if(friendManager.hasFriend(memberInfo.getUserPhone())){
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    intent.putExtra("USER_PHONE", userBean.getUserPhone());
                    intent.putExtra("FRIEND_PHONE", memberInfo.getUserPhone());
                    intent.putExtra("NETWORK_LOAD", true);
                    startActivity(intent);
                } else if(userBean.getUserPhone().equals(memberInfo.getUserPhone())){
                    startActivity(new Intent(context, ILampWorldActivity.class));
                } else{
                    Intent intent = new Intent(context, SocialPersonInfoActivity.class);
                    intent.putExtra("USER_PHONE", memberInfo.getUserPhone());
                    startActivity(intent);
                }
            }
        });

        showMemberNameToggle.setOnCheckedChangeListener(GroupInfoActivity::onShowNameToggled);
    }

    /**
     * One listener instance serves the four setting views and the delete button; each popup's two
     * buttons are given this same listener, so its cancel and confirm ids are dispatched here as
     * well.
     */
    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Set inside the member-name case to the current user's own entry in the group.
            ResultsGroupMemberBean member = null;
            switch (v.getId()) {
                case R.id.invite_friend_relativeLayout:
                    Intent intent = new Intent(context, InviteFriendActivity.class);
                    intent.putExtra("IS_GROUP_ADD", true);
                    intent.putExtra("GROUP_ID", groupId);
                    startActivity(intent);
                    break;
                case R.id.change_groupName_relativeLayout:
                    if (groupInfo == null) break;
                    intent = new Intent(context, ILampEditInfoActivity.class);
                    intent.putExtra("EDIT_STYLE", "12");
                    intent.putExtra("NAME", groupInfo.getGroupName());
                    intent.putExtra("GROUP_ID", groupInfo.getGroupID());
                    startActivityForResult(intent, 12);
                    break;
                case R.id.change_groupMemberName_relativeLayout:
                    if (groupInfo == null) break;
                    intent = new Intent(context, ILampEditInfoActivity.class);
                    // Scans every member without stopping early, so if the phone appeared twice
                    // the last match would be used.
                    for (ResultsGroupMemberBean bean : members) {
                        if (bean.getUserPhone().equals(userBean.getUserPhone())) {
                            member = bean;
                        }
                    }
                    intent.putExtra("EDIT_STYLE", "17");
                    intent.putExtra("NAME", member.getUser().getRemarks());
                    intent.putExtra("GROUP_ID", groupInfo.getGroupID());
                    startActivityForResult(intent, 12);
                    break;
                case R.id.delete_group_button:
                    // The button stays highlighted while the popup is open; the dismiss listener
                    // below puts back white and black.
                    deleteGroupButton.setBackgroundColor(Color.RED);
                    deleteGroupButton.setTextColor(Color.WHITE);

                    View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.social_home_friends_dialog, null);
                    Button cancleButton=(Button)popupWindow_view.findViewById(R.id.cancleButton);
                    Button confrimButton=(Button)popupWindow_view.findViewById(R.id.confrimButton);
                    TextView titleText=(TextView)popupWindow_view.findViewById(R.id.titleText);
                    titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                    titleText.setText("确定删除该小世界吗?");
                    // Full width and wrapped height, centred over rootView; touch and focus are
                    // set after showing, and update() applies them to the visible window.
                    popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.update();

                    // Reusing this listener is what lets the cancelButton and confrimButton cases
                    // below handle the popup.
                    cancleButton.setOnClickListener(this);
                    confrimButton.setOnClickListener(this);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            deleteGroupButton.setBackgroundColor(Color.WHITE);
                            deleteGroupButton.setTextColor(Color.BLACK);
                        }
                    });
                    break;
                case R.id.change_bg_relativeLayout:
                    if (groupInfo == null) break;
                    intent = new Intent(context, ChangeBackgroundActivity.class);
                    intent.putExtra("GROUP_ID", groupId);
                    intent.putExtra("GROUP_BG_URL", groupInfo.getUrl());
                    startActivity(intent);
                    break;
                case R.id.cancleButton:
                    popupWindow.dismiss();
                    break;
                case R.id.confrimButton:
                    if (groupInfo == null) break;
                    // Sends a removal request for the current user's phone from this group and
                    // shows a loading dialog; messageHandler hides the dialog when any reply
                    // arrives, then acts on code 4 or 5.
                    SmallWorldRequests.removeGroupMember(groupInfo.getGroupID(),userBean.getUserPhone(),messageHandler);
                    LoadingDialogs.showLoading(context,"退出中",true);
                    break;
            }
        }
    }

    /**
     * Builds grid cells from the list it is given, which is the activity's shared members list.
     */
    public class MemberAdapter extends BaseAdapter {

        List<ResultsGroupMemberBean> members;

        public MemberAdapter(List<ResultsGroupMemberBean> members) {
            this.members = members;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it changes whenever the handler refills
            // members.
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; callers needing member data read members
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell on every call: a square image sized by the px100 dimension above a
            // single, end-ellipsized label sized by px26.
            final int  rootSize = (int) getResources().getDimension(R.dimen.px100);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rootSize, rootSize);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px26));
            ResultsGroupMemberBean memberBean = members.get(position);
            PictureUtils.loadImageFixed(memberBean.getUser().getHeadPic(),imageView);
            // Remarks win whenever they are non-null, so an empty remark shows as a blank label
            // rather than falling back to the user name.
            textView.setText(memberBean.getUser().getRemarks()==null?memberBean.getUser().getUserName():memberBean.getUser().getRemarks());
            linearLayout.addView(imageView);
            linearLayout.addView(textView);

            return linearLayout;
        }
    }

    // Toggling the member name display has no effect.
    static void onShowNameToggled(CompoundButton buttonView, boolean isChecked) {

    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for every message code, so whichever request finished, its loading dialog
            // is closed.
            LoadingDialogs.hideLoading();
            switch (msg.what) {
                case 8:
                    ResultsGroupListBean groupBean = (ResultsGroupListBean) msg.obj;
                    // A null bean or null member list is ignored, leaving the previous data on
                    // screen.
                    if (groupBean != null && groupBean.getAppGroupMember() != null) {
                        groupInfo = groupBean;
                        members.clear();
                        members.addAll(groupBean.getAppGroupMember());
                        memberAdapter.notifyDataSetChanged();
                        adjustGridHeight(memberGrid);
                        // The owner has the two editing hints hidden; everyone else gets the
                        // rename and background rows disabled, so taps on them no longer reach
                        // ClickListener.
                        if (userBean.getUserPhone().equals(groupInfo.getUserPhone())) {
                            findViewById(R.id.change_group_name_alert_textView).setVisibility(View.GONE);
                            findViewById(R.id.change_group_bg_alert_textView).setVisibility(View.GONE);
                        } else {
                            changeNameLayout.setEnabled(false);
                            changeBgLayout.setEnabled(false);
                        }
                        // The background loads only when a URL exists; small_world_bg is passed
                        // along with it to the sized loader.
                        if (groupInfo.getUrl() != null) {
                            PictureUtils.loadImageSized(groupInfo.getUrl(),R.drawable.small_world_bg,groupBgImage);
                        }
                        groupNameText.setText(groupInfo.getGroupName());
                        // The member count comes from the list that was just refilled, so it
                        // matches the grid.
                        groupTypeText.setText("友聊类小世界."+members.size()+"位成员");
                        PictureUtils.loadImageFromString(groupInfo.getUser().getHeadPic(), headImage);
                        ownerNameText.setText(groupInfo.getUser().getUserName());
                        // createDate is parsed as a long before DateUtils formats it with dots and
                        // the creation suffix.
                        createDateText.setText(DateUtils.formatDotDate(Long.valueOf(groupInfo.getCreateDate()))+"创建");

                    }
                    break;
                case 9:
                    // Code 9 only shows a failure toast; the screen keeps its current data.
                    Toast.makeText(context,"创建失败！请检查网络或稍后重试",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Code 5 shows the failure toast after the removal request; the popup stays
                    // open so the user can retry or cancel.
                    Toast.makeText(context,"退出失败！请检查网络或稍后重试",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Code 4 removes the group from the local store, closes any open popup and
                    // returns to RelationshipMainActivity with show_fragment set to 3, then
                    // finishes this screen.
                    groupManager.deleteGroup(groupInfo.getGroupID());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, RelationshipMainActivity.class);
                    intent.putExtra("show_fragment",3);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Sizes the grid to all its rows, assuming six columns and counting one cell more than the
     * adapter reports. For example, 7 members give a count of 8, which is 2 rows, so the height is
     * 2 item heights plus 1 gap; 5 members give a count of 6, which is exactly 1 row and no gap.
     */
    public void adjustGridHeight(GridView view) {
        ListAdapter adapter = view.getAdapter();
        if (adapter != null) {
            int listHorizontalNum=6;
            int count=adapter.getCount()+1;
            // Ceiling division: a real quotient above the truncated one adds a row, as with 8/6.0
            // = 1.33 > 1, which gives 2 rows, while 12/6.0 = 2.0 stays at 2.
            int line=count/(double)listHorizontalNum>count/listHorizontalNum?count/listHorizontalNum+1:count/listHorizontalNum;
            //读取间距
            int vSpace=(int) context.getResources().getDimension(R.dimen.px5);
            //读取item高度
            int height=(int) context.getResources().getDimension(R.dimen.px135);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // There is one vertical gap between each pair of rows, so line-1 gaps are added; a
            // single row adds none.
            params.height = line*height+vSpace*(line-1);
            view.setLayoutParams(params);
        }
    }

}
