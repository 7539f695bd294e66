/*
 * Lets the user change per-friend settings, report a friend and delete the friendship.
 * hideStateView reads USER_PHONE and FRIEND_BEAN and sets each toggle from the bean's string
 * flags. enableEmptyStateClick attaches the listeners only after that, so those initial setChecked
 * calls send no requests. Each later toggle change sends one updateFriendship call, whose outcome
 * reaches handler. Deleting takes two taps on deleteButton; the second calls
 * FriendRepository.deleteFriend and, on success, removes the local record, checks the IM
 * conversation and finishes with a result flag for the caller.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 好友设置
 */
public class FriendSettingActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; used for the report Intent, the loading dialog and the
     * toasts.
     */
    private Context context;
    //举报
    private RelativeLayout reportLayout;
    //删除好友关系
    private Button deleteButton;
    //状态开关
    private ToggleButton statusToggle;
    //忽略开关
    private ToggleButton ignoresToggle;
    //ship开关
    private ToggleButton shipToggle;
    //勿扰开关
    private ToggleButton disturbToggle;
    //特别关注开关
    private ToggleButton especiallyToggle;
    //秘密开关
    private ToggleButton secrecyToggle;

    //数据库管理实例
    private FriendDao friendDbManager;
    //传递数据
    private String userPhone;
    /**
     * Taken from friendBean's phone in hideStateView and stays null if no bean was passed; it goes
     * with every update, report and delete request.
     */
    private String friendPhone;
    private ResultsFriendListBean friendBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relationship_the_friend_setting_layout);
        // context is assigned before the listeners that use it are attached.
        context = FriendSettingActivity.this;
        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        //举报
        reportLayout = (RelativeLayout) findViewById(R.id.report_relativeLayout);
        //删除好友关系
        deleteButton = (Button) findViewById(R.id.delete_friend_button);
        //状态开关
        statusToggle = (ToggleButton) findViewById(R.id.status_ToggleButton);
        //忽略开关
        ignoresToggle = (ToggleButton) findViewById(R.id.ignores_ToggleButton);
        //ship开关
        shipToggle = (ToggleButton) findViewById(R.id.ship_ToggleButton);
        //勿扰开关
        disturbToggle = (ToggleButton) findViewById(R.id.disturb_ToggleButton);
        //特别关注开关
        especiallyToggle = (ToggleButton) findViewById(R.id.isEspecially_ToggleButton);
        //秘密开关
        secrecyToggle = (ToggleButton) findViewById(R.id.isSecrecy_ToggleButton);
        //数据库管理实例
        friendDbManager = new FriendDao(this);

        //获取传过来的数据
        Intent intent = getIntent();
        userPhone = intent.getStringExtra("USER_PHONE");
        friendBean = (ResultsFriendListBean) intent.getSerializableExtra("FRIEND_BEAN");
        if (friendBean!=null) {
            friendPhone = friendBean.getfPhone().getUserPhone();
            // Each flag is compared with the string "true"; null or any other value leaves the
            // toggle at its layout default.
            if ("true".equals(friendBean.getIsDisturb())){
                disturbToggle.setChecked(true);
            }
            if ("true".equals(friendBean.getStatus())){
                statusToggle.setChecked(true);
            }
            if ("true".equals(friendBean.getIgnores())){
                ignoresToggle.setChecked(true);
            }
            if ("true".equals(friendBean.getShip())){
                shipToggle.setChecked(true);
            }
            if ("true".equals(friendBean.getIsEspecially())){
                especiallyToggle.setChecked(true);
            }
            if ("true".equals(friendBean.getIsSecrecy())){
                secrecyToggle.setChecked(true);
            }
        }
    }

    //几个按键的点击事件
    private void enableEmptyStateClick() {
        // One ButtonClickListener serves both clickable views and one ToggleChangeListener serves
        // all six toggles; each listener picks its action by view id.
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        reportLayout.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);

        ToggleChangeListener statusChangeListener = new ToggleChangeListener();
        statusToggle.setOnCheckedChangeListener(statusChangeListener);
        ignoresToggle.setOnCheckedChangeListener(statusChangeListener);
        shipToggle.setOnCheckedChangeListener(statusChangeListener);
        disturbToggle.setOnCheckedChangeListener(statusChangeListener);
        especiallyToggle.setOnCheckedChangeListener(statusChangeListener);
        secrecyToggle.setOnCheckedChangeListener(statusChangeListener);
    }

    //设置更改监听器
    class ToggleChangeListener implements ToggleButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each toggle sends updateFriendship with only its own flag set to "true" or "false" and
            // every other flag slot null. Counting userPhone as the first argument, the slots are:
            // status 4th, ignores 5th, ship 7th, disturb 8th, especially 9th and secrecy 10th.
            // Moving a value by one position changes a different flag. Outcomes arrive in handler.
            switch (buttonView.getId()) {
                //状态开关
                case R.id.status_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            Boolean.toString(isChecked), null, null, null, null, null, null, handler);
                    break;
                //忽略开关
                case R.id.ignores_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            null, Boolean.toString(isChecked), null, null, null, null, null, handler);
                    break;
                //ship开关
                case R.id.ship_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            null, null, null, Boolean.toString(isChecked), null, null, null, handler);
                    break;
                //勿扰开关
                case R.id.disturb_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            null, null, null, null, Boolean.toString(isChecked), null, null, handler);
                    break;
                //特别关注开关
                case R.id.isEspecially_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            null, null, null, null, null, Boolean.toString(isChecked), null, handler);
                    break;
                //秘密开关
                case R.id.isSecrecy_ToggleButton:
                    FriendRequests.updateFriendship(userPhone, friendPhone, null,
                            null, null, null, null, null, null, Boolean.toString(isChecked), handler);
                    break;
                default:
                    break;
            }
        }
    }

    //按键的点击事件
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.report_relativeLayout:
                    // Passes both phones to AccountReportActivity; this activity stays open
                    // underneath it.
                    Intent intent = new Intent(context, AccountReportActivity.class);
                    intent.putExtra("USER_PHONE", userPhone);
                    intent.putExtra("FRIEND_PHONE", friendPhone);
                    startActivity(intent);
                    break;
                case R.id.delete_friend_button:
                    // The button's own text holds the two-step state. The first tap, while it
                    // reads "删除好友关系", turns it into a red confirm button, and only a tap while it
                    // reads "确认删除好友关系" deletes; any other text does nothing.
                    String string = deleteButton.getText().toString();
                    Logger.log(string);
                    if (string.equals("删除好友关系")) {
                        deleteButton.setBackgroundColor(Color.RED);
                        deleteButton.setText("确认删除好友关系");
                        deleteButton.setTextColor(Color.WHITE);

                    } else if (string.equals("确认删除好友关系")) {
                        // 删除好友
                        LoadingDialogs.showLoading(context, "删除中", false);
                        // Results are observed on the main thread because both callbacks touch the
                        // dialog and views, and the success path finishes the activity.
                        FriendRepository.deleteFriend(userPhone, friendPhone).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::handleDeleteResponse, this::showDeleteError);
                    }
                    break;
                default:
                    break;
            }
        }

        void handleDeleteResponse(ResponseWrapper<String> response) {
            // Any status other than 10000 counts as failure: the dialog is hidden, the server
            // message is shown and the activity stays open.
            if (response.getStatus() != 10000) {
                LoadingDialogs.hideLoading();
                showToast(response.getMsg());
                return;
            }
            LoadingDialogs.hideLoading();
            // 从数据库中删除好友
            friendDbManager.deleteFriend(friendPhone);
            // 清空会话
            IMManager.checkConversation(IMConversationType.PRIVATE, friendPhone)
                    .subscribe(this::onDeleteSuccess, this::onDeleteError);
            //返回数据
            Intent i = new Intent();
            i.putExtra("IS_DELETE_FRIEND",true);
            // -1 is the value of Activity.RESULT_OK, and the caller can read IS_DELETE_FRIEND to
            // learn the friend was removed; setResult has to come before finish for the result to
            // be delivered.
            FriendSettingActivity.this.setResult(-1,i);
            //关闭activity
            FriendSettingActivity.this.finish();
        }

        private void onDeleteSuccess(Boolean aBoolean) {
            Logger.log("删除成功");
            IMManager.clearConversations();
        }

        private void onDeleteError(Throwable throwable) {
            Logger.log("删除失败");
        }

        void showDeleteError(Throwable throwable) {
            LoadingDialogs.hideLoading();
            // On an error the button keeps its confirm text, so another tap retries the deletion
            // straight away.
            Toast.makeText(context, "删除好友失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Conversation clean-up callbacks for FriendSettingBooleanAction and FriendSettingErrorLogAction,
     * the same as ButtonClickListener's.
     */
    static void onDeleteSuccess(Boolean aBoolean) {
        Logger.log("删除成功");
        IMManager.clearConversations();
    }

    static void onDeleteError(Throwable throwable) {
        Logger.log("删除失败");
    }

    /**
     * Receives the outcome of every updateFriendship call; the loading dialog is hidden for any
     * message, and only what == 6 shows the "修改失败" toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            LoadingDialogs.hideLoading();
            switch (message.what) {
                case 6:
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
