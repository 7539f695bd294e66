/*
 * Shows a dialog-style screen for sending a friend request. The launching intent supplies the
 * sender phone, the target phone and a source channel. The user picks a relationship row, whose
 * index the adapter keeps in selectedPosition, and can flip a toggle and edit a greeting that
 * starts filled with the session user's nickname. Submit passes these values to
 * FriendRepository.sendFriendRequest and handles the reply on the main thread. On success the
 * screen closes; on failure it stays open with the same input.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

public class AddFriendValidateDialogActivity extends Activity {
    private Context context;
    private ListView relationshipListView;
    private ToggleButton shipToggle;
    private EditText validateContent;
    private RelativeLayout shipLayout;
    private Button submitButton;
    private RelationshipAdapter adapter;
    private String userPhone; // 用户，也就是自己
    private String friendPhone; // 好友
    private UserBean currentUser;
    private String channel; // 来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.relationship_add_friend_validate_dialog_layout);
        context = this;
        // initViews must run first because setListeners uses the adapter and views that it
        // assigns.
        initViews();
        setListeners();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the decor background leaves only the layout's own drawing visible behind the
        // dialog content.
        getWindow().getDecorView().setBackgroundDrawable(null);
    }

    private void initViews() {
        currentUser = ((ILampApplication) getApplication()).getUserSession();
        relationshipListView = (ListView) findViewById(R.id.relationship_listView);
        validateContent = (EditText) findViewById(R.id.validate_content_editText);
        shipToggle = (ToggleButton) findViewById(R.id.toggleButton1);
        shipLayout = (RelativeLayout) findViewById(R.id.ship_relativeLayout);
        submitButton = (Button) findViewById(R.id.submit);
        Intent intent = getIntent();
        // A missing extra gives null, which is passed on unchanged to the request.
        userPhone = intent.getStringExtra("USER_PHONE");
        friendPhone = intent.getStringExtra("FRIEND_PHONE");
        channel = intent.getStringExtra("CHANNEL");

        adapter = new RelationshipAdapter(this);
        relationshipListView.setAdapter(adapter);
        if (currentUser != null) {
            validateContent.setText("我是 " + currentUser.getNickname());
            // Puts the cursor after the prefilled text; for nickname "Li" the text "我是 Li" has
            // length 5, so the cursor lands at 5.
            validateContent.setSelection(validateContent.getText().length());
        }
    }

    private void setListeners() {
        ValidateClickListener listener = new ValidateClickListener();
        submitButton.setOnClickListener(listener);
        shipLayout.setOnClickListener(listener);
        relationshipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Submit reads selectedPosition; the notify call redraws the rows so the new
                // choice shows.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    class ValidateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ship_relativeLayout:
                // Tapping anywhere on the row flips the toggle, so the whole row acts as the
                // switch.
                shipToggle.setChecked(!shipToggle.isChecked());
                break;
            case R.id.submit:
                // Stops a request to one's own number; the break skips the loading dialog and the
                // network call.
                if (currentUser != null && !ValueUtils.isEmpty(currentUser.getUserPhone())
                                && currentUser.getUserPhone().equals(friendPhone)) {
                    Toast t = Toast.makeText(context, "不能添加自己哦！", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    break;
                }
                String shipType = shipToggle.isChecked() ? "true" : "false";

                LoadingDialogs.showLoading(context, "发送中", true);

                // The row index is sent as a string; tapping the third row sends "2".
                FriendRepository.sendFriendRequest(userPhone, friendPhone, Integer.toString(adapter.selectedPosition),
                        shipType, validateContent.getText().toString(), channel).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onSendSuccess, this::onSendFailure);
                break;
            }

        }

        void onSendSuccess(String o) {
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "添加好友请求已发出", Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * Hides the loading dialog but keeps the screen open, so the user can resubmit without
         * retyping.
         */
        void onSendFailure(Throwable th) {
            LoadingDialogs.hideLoading();
            Logger.error(th);
            Toast.makeText(context, "添加失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

}
