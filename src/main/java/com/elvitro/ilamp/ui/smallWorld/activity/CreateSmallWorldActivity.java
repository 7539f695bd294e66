/*
 * Creates a small world from a typed name, a permission toggle and a string of member phones
 * passed in by the caller. The create button rejects an empty name, shows a loading dialog and
 * calls GroupRepository.createGroup. On success the returned group is saved to GroupStore and a
 * GroupConversationActivity is opened with its name and ID, after which this screen finishes. On
 * failure the dialog is hidden and a toast is shown.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.data.repository.GroupRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @description:创建小世界
 */
public class CreateSmallWorldActivity extends BaseActivity {

    private EditText nameEditText;
    private ToggleButton permitToggle;
    private Button createButton;
    /**
     * Read once from the SELECT_PHONES extra and passed unchanged to createGroup; it is null if
     * the caller did not set it.
     */
    private String selectedPhones;

    private Context context = this;

    private UserBean session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smallworld_create_layout);

        initViews();
        initListeners();
    }
    //加载视图
    private void initViews() {
        session = ((ILampApplication) getApplication()).getUserSession();

        nameEditText = (EditText) findViewById(R.id.smallWorid_name_editText);
        permitToggle = (ToggleButton) findViewById(R.id.is_permit_toggleButton);
        createButton = (Button) findViewById(R.id.create_button);

        Intent intent = getIntent();

        selectedPhones = intent.getStringExtra("SELECT_PHONES");


    }

    //加载控件监听器
    private void initListeners() {
        CreateButtonClickListener clickListener = new CreateButtonClickListener();
        createButton.setOnClickListener(clickListener);

    }

    /**
     * 对CreateButtonClickListener中的点击函数进行实现
     */
    class CreateButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //创建阿拉世界按钮的监听
                case R.id.create_button:
                    // The toggle state is sent to the server as the literal string "true" or
                    // "false", not as a boolean.
                    String isPermit = permitToggle.isChecked() ? "true" : "false";
                    String groupName = nameEditText.getText().toString();

                    // Only an empty string is rejected; since the text is not trimmed, a name of
                    // spaces gets through.
                    if (groupName.isEmpty()){
                        Toast toast = Toast.makeText(context, "请输入小世界名称", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    // The dialog is shown only after validation, so the early return above never
                    // leaves it open.
                    LoadingDialogs.showLoading(context, "创建中", true);

                    // The lambda captures groupName as it was at click time, and that value
                    // becomes the conversation title on success.
                    GroupRepository.createGroup(session.getUserPhone(),groupName, selectedPhones, 0, isPermit).observeOn
                            (AndroidSchedulers.mainThread()).subscribe(groupBean -> onCreateSuccess(groupName, groupBean),
                            this::onCreateFailure);

                    break;
            }

        }

        /**
         * 创建小世界成功后的操作
         */
        final void onCreateSuccess(String groupName, ResultsGroupListBean groupBean) {

            LoadingDialogs.hideLoading();

            // 将创建的小世界保存
            GroupStore groupStore = new GroupStore(context);
            // The group is saved locally before the conversation screen opens, so that screen can
            // find it in GroupStore.
            groupStore.saveGroup(groupBean);

            Intent intent = new Intent(context, GroupConversationActivity.class);
            intent.putExtra("FRIEND_NICK_NAME", groupName);
            // The conversation is keyed by the server-assigned group ID from the response, not by
            // the typed name.
            intent.putExtra("TARGET_ID", groupBean.getGroupID());

            startActivity(intent);

            // Finishing after startActivity drops this form from the back stack, so Back from the
            // conversation does not return to it.
            finish();
        }

        /**
         * The dialog is hidden and the user is told to check the network; no state is changed, so
         * they can tap create again.
         */
        final void onCreateFailure(Throwable throwable) {
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "创建失败！请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

}
