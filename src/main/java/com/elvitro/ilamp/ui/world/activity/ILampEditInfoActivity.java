/*
 * Presents one edit screen for several account and group fields, chosen by the EDIT_STYLE extra.
 * onCreate reads the extras and prefills the field, applyEditStyle sets the labels, hint and
 * length cap, and the confirm button passes the text to submitEdit. Account edits (styles 0–3) go
 * through AccountRepository observables whose callbacks write the new value into the session
 * UserBean and post a code to messageHandler. Group edits (12 and 17) hand messageHandler itself
 * to SmallWorldRequests. EDIT_STYLE must be an integer string, because it is parsed with
 * Integer.parseInt on every path.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.AccountRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.report.SmallWorldRequests;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import rx.android.schedulers.AndroidSchedulers;

public class ILampEditInfoActivity extends BaseActivity  {

    private TextView adviseView;
    private TextView oldNameView;
    private Button confirmButton;
    private EditText editText;
    private TextView titleView;
    private TextView nameTypeView;

    /**
     * Prefilled value from the NAME extra. Styles 12 and 17 compare the submission against it to
     * detect "no change" and close without sending a request.
     */
    private String oldName;
    /**
     * Raw EDIT_STYLE extra, kept as a string and parsed at each use. A missing or non-numeric
     * extra throws NumberFormatException from applyEditStyle during onCreate.
     */
    private String editStyle;
    /**
     * GROUP_ID extra, read only by styles 12 and 17. submitEdit calls isEmpty on it, so those
     * styles need the extra to be present.
     */
    private String groupId;

    private InputMethodManager inputMethodManager;
    /**
     * Filled from getUserSession in onCreate, as is currentUser. The account callbacks write the
     * new value into this object, while the group requests read the phone number from currentUser.
     */
    private UserBean userStore;
    private GroupStore groupManager;
    private RelativeLayout relativeLayout;

    private UserBean currentUser;

    /**
     * Receives result codes from the repository callbacks and from SmallWorldRequests, and hides
     * the loading dialog first for every message. Code 0 shows a failure toast, 1 returns the
     * entered text as result 2, and 15 saves the new group name locally and returns it as result
     * 12. Code 17 toasts success and finishes, while 16 and 18 show a centred failure toast. Any
     * other code, such as 11 from the error callbacks, only hides the dialog and leaves the screen
     * open.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            LoadingDialogs.hideLoading();
            switch(msg.what) {
                case 0:
                    Toast.makeText(ILampEditInfoActivity.this, "获取失败", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("USER_PUT_CONTENT", editText.getText().toString());
                    // USER_POSITION carries the numeric style, so the caller can tell which field
                    // changed; for example, "2" is returned as 2 after a nickname edit.
                    intent.putExtra("USER_POSITION", Integer.parseInt(editStyle));
                    setResult(2,intent);
                    finish();
                    break;
                case 15:
                    Toast.makeText(ILampEditInfoActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                    // Writes the new name into the local GroupStore before finishing, so the
                    // stored group matches what was submitted.
                    groupManager.updateGroupField(groupId,"groupName",editText.getText().toString());
                    Intent intent1 = new Intent();
                    intent1.putExtra("NEW_NAME",editText.getText().toString());
                    setResult(12,intent1);
                    finish();
                    break;
                case 16:

                    Toast toast16 = Toast.makeText(ILampEditInfoActivity.this, "修改失败！请检查网络或稍后重试", Toast.LENGTH_SHORT);
                    toast16.setGravity(Gravity.CENTER, 0, 0);
                    toast16.show();
                    break;

                case 17:
                    Toast.makeText(ILampEditInfoActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 18:
                    Toast toast18 = Toast.makeText(ILampEditInfoActivity.this, "修改失败！请检查网络或稍后重试", Toast.LENGTH_SHORT);
                    toast18.setGravity(Gravity.CENTER, 0, 0);
                    toast18.show();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Reads the text at click time without trimming, so spaces count toward the length checks in
     * submitEdit.
     */
    void onConfirmClick(View view) {
        submitEdit(editText.getText().toString(), Integer.parseInt(editStyle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilamp_setting_info_layout);

        ILampApplication ilampApplication = (ILampApplication) getApplication();
        currentUser = ilampApplication.getUserSession();

        groupManager = new GroupStore(this);

        titleView = (TextView) findViewById(R.id.edit_title);
        editText=(EditText)findViewById(R.id.edit_xy);
        adviseView=(TextView)findViewById(R.id.ilamp_advise);
        confirmButton=(Button)findViewById(R.id.confirm_button);
        relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout1);
        nameTypeView=(TextView) findViewById(R.id.name_type_textView);
        oldNameView= (TextView) findViewById(R.id.old_name_textView);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        editStyle = intent.getStringExtra("EDIT_STYLE");

        oldName = intent.getStringExtra("NAME");
        if(oldName != null && !oldName.isEmpty()){
            oldNameView.setText(oldName);

            // The editor is prefilled with the old value and the cursor placed at its end, so
            // submitting without edits yields text equal to oldName.
            editText.setText(oldName);
            editText.setSelection(oldName.length());
        }

        groupId = intent.getStringExtra("GROUP_ID");
        userStore = ((ILampApplication)this.getApplication()).getUserSession();
        // Runs after the views are found and oldName is read, because styles 12 and 17 write
        // oldName into the editor again.
        applyEditStyle(editStyle);

        confirmButton.setOnClickListener(view -> onConfirmClick(view));

    }

    /**
     * Maps the numeric style to the title, hint, advice text and button label. Only styles 1 and 2
     * install a LengthFilter (18 and 16 characters), which truncates typed input, so submitEdit
     * checks only the lower bound for them. Styles 12 and 17 reveal relativeLayout, which holds
     * the name-type label. A number with no matching case leaves the layout's defaults in place.
     */
    public void applyEditStyle(String style){
        switch (Integer.parseInt(style)){
            case 0:
                titleView.setText("设置阿拉号");
                editText.setHint("输入阿拉号，不可更改...");
                adviseView.setText("阿拉号代表个人网络社会身份，设置后不可更改，请注意。");
                confirmButton.setText("确认修改");
                break;
            case 1:
                titleView.setText("个人状态");
                editText.setHint("写下个人状态...");
                adviseView.setText("点击上方可输入（2-18字以内）");
                confirmButton.setText("确认修改");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case 2:
                titleView.setText("个人昵称");
                editText.setHint("输入你喜欢的昵称，可随时更改...");
                adviseView.setText("请输入您的昵称，2-16个字以内...");
                confirmButton.setText("确认修改");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
            case 3:
                titleView.setText("个人邮箱");
                editText.setHint("输入你的邮箱，需要验证...");
                adviseView.setText("请输入您的邮箱，邮箱号也可以进行登录哦");
                confirmButton.setText("确认修改");
                break;
            case 12:
                relativeLayout.setVisibility(View.VISIBLE);
                editText.setHint("请输入小世界新名称..");
                editText.setText(oldName);
                editText.setSelection(editText.getText().length());
                nameTypeView.setText("小世界名称");
                titleView.setText("小世界名称更换");
                adviseView.setText("请输入小世界新名称,1-10个字以内哦");
                confirmButton.setText("确认修改");
                break;

            case 17:
                relativeLayout.setVisibility(View.VISIBLE);
                editText.setHint("请输此小世界朋友看到我的昵称");
                editText.setText(oldName);
                editText.setSelection(editText.getText().length());
                nameTypeView.setText("我的昵称");
                titleView.setText("修改我的昵称");
                adviseView.setText("请输入我的昵称,1-8个字以内哦");
                confirmButton.setText("确认修改");
                break;
        }
        // focus the input and show the soft keyboard
        editText.requestFocus();

        // toggleSoftInput switches the keyboard's current state rather than forcing it open, and
        // it runs for every style.
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Validates the text for the parsed style and starts the matching request. For styles 0, 1, 2,
     * 12 and 17 it also shows the loading dialog, which messageHandler hides once a result code
     * arrives.
     */
    public void submitEdit(String text,final int position){
        switch (position){
            case 0:
                // Style 0 has no client-side check, so even empty text is sent. The loading dialog
                // opens right after subscribing, and a success reaches the handler as code 1.
                AccountRepository.updateLoginName(userStore.getUserPhone(),text)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onNameUpdated,
                                this::onError);

                LoadingDialogs.showLoading(this, "提交中", true);
                break;
            case 1:
                // Empty input counts as "no change" and closes the screen. Length 1 is
                // rejected and the screen stays open. For example, "a" is refused and "ab" is
                // submitted, so the effective range is 2–18.
                if(text.length()>0){
                    if(text.length()<2){
                        Toast.makeText(getContext(), "请输入2-18字以内",Toast.LENGTH_SHORT).show();
                    }else{
                        LoadingDialogs.showLoading(this, "提交中", true);
                        AccountRepository.updateStatus(userStore.getUserPhone(),text)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onProfileUpdated,
                                        this::onNameError);
                    }
                }else {
                    Toast.makeText(getContext(), "未作任何更改",Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                break;
            case 2:
                // This uses the same rule as style 1 with the 16-character cap, so 2–16 characters
                // are sent.
                if(text.length()>0){
                    if(text.length()<2){
                        Toast.makeText(getContext(), "请输入2-16字以内",Toast.LENGTH_SHORT).show();
                    }else{
                        LoadingDialogs.showLoading(this, "提交中", true);
                        AccountRepository.updateName(userStore.getUserPhone(),text)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onNicknameUpdated,
                                        this::onProfileError);
                    }
                }else{
                    Toast.makeText(getContext(), "未作任何更改",Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                break;
            case 3:
                // The only check is that an @ is present; for example, "a@" passes and "a.b" is
                // refused. No loading dialog is shown for this request.
                if(!text.contains("@")){
                    Toast.makeText(ILampEditInfoActivity.this, "邮箱格式不对，请检查一下", Toast.LENGTH_SHORT).show();
                }else {
                    AccountRepository.updateEmail(userStore.getUserPhone(),text)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onEmailUpdated,
                                    this::logError);
                }
                break;
            case 12:
                // Empty text keeps the screen open, while text equal to oldName closes it without
                // sending anything.
                if(text.isEmpty()){
                    Toast toast = Toast.makeText(ILampEditInfoActivity.this, "请输入小世界新名称,1-10个字以内哦", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if(text.equals(oldName)){
                    Toast toast = Toast.makeText(ILampEditInfoActivity.this, "名称没修改", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                    return;
                }
                if(!groupId.isEmpty()) {
                    // SmallWorldRequests receives messageHandler, whose cases 15 and 16 cover
                    // success and failure of the rename.
                    SmallWorldRequests.renameGroup(currentUser.getUserPhone(),groupId,text,messageHandler);
                }
                LoadingDialogs.showLoading(this, "提交中", true);
                break;
                //-----------------------------修改自己昵称----------------------------------------
            case 17:
                if(text.isEmpty()){
                    Toast toast = Toast.makeText(ILampEditInfoActivity.this, "请输入我的昵称", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if(text.equals(oldName)){
                    Toast toast = Toast.makeText(ILampEditInfoActivity.this, "名称没修改", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                    return;
                }
                if(!groupId.isEmpty()) {
                    // Follows the same flow as the rename, but sets the member nickname for this
                    // group. The handler's cases 17 and 18 show its success and failure toasts.
                    SmallWorldRequests.setMemberNickname(groupId,currentUser.getUserPhone(),text,messageHandler);
                }
                LoadingDialogs.showLoading(this, "提交中", true);
                break;

        }
    }

    /**
     * Runs on the main thread because of observeOn. It records the editor text as the new
     * username, then posts code 1 so the handler returns that text to the caller.
     */
    private void onNameUpdated(ResponseWrapper responseWrapper){
            userStore.setUsername(editText.getText().toString());

        Message message=new Message();
        message.obj=responseWrapper;
        message.what=1;
        messageHandler.sendMessage(message);
    }

    /**
     * Logs the failure and posts code 11. The handler has no case for 11, so the only effect is
     * that the loading dialog is hidden and the screen stays open.
     */
    final void onError(Throwable throwable){
        Logger.d(throwable);

        Message message=new Message();
        message.what=11;
        messageHandler.sendMessage(message);
    }

    /**
     * Success callback of the status request (style 1). It stores the text with setStatus, then
     * reuses code 1 to return it to the caller.
     */
    void onProfileUpdated(ResponseWrapper responseWrapper){
            userStore.setStatus(editText.getText().toString());

        Message message=new Message();
        message.obj=responseWrapper;
        message.what=1;
        messageHandler.sendMessage(message);
    }

    /**
     * Error callback of the status request (style 1). It behaves the same as onError.
     */
    private void onNameError(Throwable throwable){
        Logger.d(throwable);
        Message message=new Message();
        message.what=11;
        messageHandler.sendMessage(message);
    }

    /**
     * Success callback of the nickname request (style 2). It stores the text with setNickname,
     * then posts code 1.
     */
    void onNicknameUpdated(ResponseWrapper responseWrapper){
        userStore.setNickname(editText.getText().toString());
        Message message=new Message();
        message.obj=responseWrapper;
        message.what=1;
        messageHandler.sendMessage(message);
    }

    /**
     * Error callback of the nickname request (style 2). It posts code 11 like the other error
     * callbacks.
     */
    private void onProfileError(Throwable throwable){
        Logger.d(throwable);
        Message message=new Message();
        message.what=11;
        messageHandler.sendMessage(message);
    }

    /**
     * Stores the submitted text via setUserEmail, then closes the screen through code 1.
     */
    private void onEmailUpdated(ResponseWrapper responseWrapper){
            userStore.setUserEmail(editText.getText().toString());

        Message message=new Message();
        message.obj=responseWrapper;
        message.what=1;
        messageHandler.sendMessage(message);
    }

    /**
     * Error callback of the email request (style 3). It posts code 11, so the screen stays open
     * for another attempt.
     */
    private void logError(Throwable throwable){
        Logger.d(throwable);
        Message message=new Message();
        message.what=11;
        messageHandler.sendMessage(message);
    }
}
