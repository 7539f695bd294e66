/*
 * Shows another user's social profile, named by the phone number in the USER_PHONE extra, and
 * offers to add them as a friend. onCreate binds the views and reads that number, then
 * hideStateView attaches the add and close clicks and calls enableEmptyStateClick. That method
 * starts two repository requests: the user's profile, only when the number is non-empty, and the
 * friends shared with the logged-in user. Both results are observed on the main thread;
 * bindFriendInfo fills the header, and bindRelationships sets the count and opens the
 * shared-friends list on tap.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendValidateDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.LookRelationshipFriendActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 社区 (神人信息)
 *
 * **/
public class SocialPersonInfoActivity extends BaseActivity {
    /**
     * Session user from ILampApplication; its phone goes with both requests and to the add-friend
     * dialog.
     */
    private UserBean loginUser;
    //关系好友
    private LinearLayout relationshipLayout;
    private LinearLayout addFriendLayout;
    private LinearLayout closeLayout;

    //好友电话
    private String friendPhone = "";

    private TextView relationshipCountText;
    private TextView statusText;
    private TextView accountText;
    private TextView userNameText;
    private TextView validateText;
    private TextView locationText;
    private ImageView headImage;
    private ImageView headBgImage;

    /**
     * Intent that opens the social page of the person with this phone number.
     */
    public static Intent createIntent(String userPhone) {
        // The key USER_PHONE must match the one read in onCreate.
        Intent intent = new Intent(AppUtils.getContext(), SocialPersonInfoActivity.class);
        intent.putExtra("USER_PHONE", userPhone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_person_info_layout);

        //登录者信息
        loginUser = ((ILampApplication)this.getApplication()).getUserSession();

        //信息
        headImage=(ImageView)findViewById(R.id.userHeadView);
        userNameText=(TextView)findViewById(R.id.userNameText);
        accountText=(TextView)findViewById(R.id.ilamp_user_account);
        locationText=(TextView)findViewById(R.id.ilamp_user_location);
        statusText=(TextView)findViewById(R.id.ilamp_user_status);
        headBgImage=(ImageView)findViewById(R.id.userHeadImageBg);
        addFriendLayout= (LinearLayout) findViewById(R.id.add_friend_linearLayout);
        closeLayout= (LinearLayout)findViewById(R.id.closeLinearLayout);

        relationshipCountText= (TextView) findViewById(R.id.relationship_number_textView);

        //加入广场bg图片自适应
        GroupIconUtils.setThumbHeight(this,headBgImage);

        //好友关系
        relationshipLayout = (LinearLayout) findViewById(R.id.relationshipFriend_ll);

        validateText =(TextView) findViewById(R.id.superman_validate_tv);

        //显示
        Intent intent=getIntent();
        // Replaces the empty default; enableEmptyStateClick uses this value to decide whether the
        // profile is requested.
        friendPhone=intent.getStringExtra("USER_PHONE");

        // Runs after every view lookup, because the listeners and the async binders write to these
        // fields.
        hideStateView();

    }


    /**
     * 设置点击监听并加载数据
     * */

    public void hideStateView() {

        // One listener serves both layouts, and its switch acts on each layout's id.
        AddFriendClickListener openClickListener=new AddFriendClickListener();
        closeLayout.setOnClickListener(openClickListener);

        addFriendLayout.setOnClickListener(openClickListener);

        // Loading starts only after both click listeners are attached.
        enableEmptyStateClick();

    }

    /**
     *  加载用户信息和共同好友
     */
    private void enableEmptyStateClick() {
        // An empty number skips the profile request and leaves the header at its layout defaults;
        // the shared-friends request below still runs.
        if (!friendPhone.isEmpty()){
            // Composed with bindToLifecycle from the base activity, and observeOn moves results to
            // the main thread before any view is touched.
            FriendRepository.searchUsers(loginUser.getUserPhone(),friendPhone)
                    .compose(bindToLifecycle())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> bindFriendInfo((ResultsFriendMainBean) data),
                        throwable -> showLoadError((Throwable) throwable));
        }

        // Errors here are only logged, whereas a failed profile load shows a toast.
        FriendRepository.loadCommonFriends(loginUser.getUserPhone(), friendPhone)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(lists -> bindRelationships((List) lists),
                    throwable -> logError((Throwable) throwable));
    }

    /**
     * Dispatches on the clicked view's id; views with any other id fall to default and are
     * ignored.
     */
    public class AddFriendClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_friend_linearLayout:
                    //调用添加好友
                    Intent intent = new Intent(SocialPersonInfoActivity.this, AddFriendValidateDialogActivity.class);
                    intent.putExtra("USER_PHONE",loginUser.getUserPhone());
                    intent.putExtra("FRIEND_PHONE",friendPhone);
                    // The channel value is concatenated to an empty string, so it travels as a
                    // String extra rather than an int.
                    intent.putExtra("CHANNEL",""+ EnumUtils.AddChannelEnum.CHANNEL_SMALLWORLD.getValue());
                    startActivity(intent);
                    break;

                case R.id.closeLinearLayout:
                    finish();
                    // Called right after finish so the slide-right animation applies to this exit;
                    // onKeyDown does the same for the back key.
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 加载用户信息
     */
    void bindFriendInfo(final ResultsFriendMainBean data) {
        // A null bean or user list leaves the header untouched; otherwise only the first user in
        // the list is shown.
        if (data != null && data.getUser()!=null){
            final ResultsUserBean user = data.getUser().get(0);

            //联系人头像
            PictureUtils.loadImageFromString(user.getHeadPic(), headImage);

            //联系人背景图标
            PictureUtils.loadImageFromString(user.getSjPic(), headBgImage);
            //联系人用户名

            userNameText.setText(user.getUserName());

            // Optional fields are set only when present, so the layout's text stays for missing
            // values.
            if (user.getLoginUserName()  != null ){
                accountText.setText(user.getLoginUserName());
            }

            if (user.getStatus() != null) {
                statusText.setText(user.getStatus());
            }

            // Joins the parts that are present with single spaces: province P, city C and district
            // D give "P C D"; with only city C and district D it gives " C D", leading space
            // included.
            String address="";
            if (user.getProvince()  != null){
                address+=user.getProvince();
            }

            if (user.getCity()  != null){
                address+=" "+user.getCity();
            }


            if (user.getDistrict()  != null){
                address+=" "+user.getDistrict();
            }


            // When all three parts are missing, the location text stays as laid out.
            if (!address.isEmpty()) {
                locationText.setText(address);
            }

            // Only the exact string "true" marks the user as verified and changes the label's text
            // and colour; any other value, or null, leaves the label unchanged.
            if (user.getThreeClass()  != null){
                if (user.getThreeClass().equals("true")) {
                    validateText.setText("已神人验证");
                    validateText.setTextColor(Color.parseColor("#8db4ff"));
                }
            }
        }
    }

    /**
     * 加载失败
     */
    final void showLoadError(Throwable e) {
        //加载出错
        Toast.makeText(this, "加载失败用户信息失败！请检查网络重试", Toast.LENGTH_LONG).show();
    }

    //绑定共同好友
    void bindRelationships(List<ResultsUserBean> lists) {
        // Shows the number of shared friends as text; an empty list shows 0.
        relationshipCountText.setText(lists.size()+"");

        // The handler is installed only once the list arrives, so the row does nothing before
        // then; the lambda keeps this list.
        relationshipLayout.setOnClickListener(view -> openRelationshipList(lists, view));

    }

    //查看共同好友
    void openRelationshipList(List<ResultsUserBean> lists, View view){
        Intent intent = new Intent(SocialPersonInfoActivity.this, LookRelationshipFriendActivity.class);
        // Sent as Serializable, so the list and its ResultsUserBean items must be serializable for
        // the intent to carry them.
        intent.putExtra("RELATIONSHIP_FRIEND_BEAN", (Serializable) lists);
        startActivity(intent);
    }

    /**
     * Forwards shared-friend load errors to Logger.error.
     */
    static void logError(Throwable throwable) {
        Logger.error(throwable);
    }


    @Override
    public boolean onKeyDown(int keyCode    ,   KeyEvent event){
        // Back finishes with the slide animation, like the close button; the method returns false
        // for every key.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
