/*
 * Runs a dialog-styled screen for adding a friend. The user picks a relationship row, can toggle
 * reviewal, and then submits. FriendRepository.addFriend is sent the chosen row index and flags,
 * and its result is observed on the main thread. On status 10000 the friend is loaded, the first
 * entry is saved through FriendDao, and a greeting TextMessage is sent. The screen then finishes
 * with result code 500. A loading dialog shown at submit is hidden on each path that ends in
 * FriendAddHandler's handlers.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.bean.ChatMessageBean;
import com.elvitro.ilamp.ui.conversation.message.ConversationSender;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AddFriendDialogActivity extends Activity {
    private Context context;
    private ToggleButton toggleButton;
    private Button submitButton;
    private String userPhone;
    private String friendPhone;
    private String channel;
    private RelativeLayout shipLayout;
    private ListView listView;
    private RelationshipAdapter adapter;
    private String signFrom;
    private String shipFrom;
    private FriendDao presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android rejects feature requests
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(this).inflate(R.layout.relationship_add_friend_dialog_layout,null);
        // The shape drawable on the root view provides the dialog look, and onAttachedToWindow
        // clears the decor background so only this shape shows.
        view.setBackgroundResource(R.drawable.dialog_background_shape);
        setContentView(view);

        context=this;

        initViews();
        bindListeners();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().getDecorView().setBackgroundDrawable(null);
    }

    private void initViews() {

        presenter = new FriendDao(this);

        toggleButton=(ToggleButton)findViewById(R.id.toggleButton1);
        listView=(ListView)findViewById(R.id.relationship_listView);
        submitButton=(Button)findViewById(R.id.submit);
        shipLayout=(RelativeLayout)findViewById(R.id.ship_relativeLayout);

        Intent mIntent=getIntent();
        // Extra keys are case-sensitive and differ from the report screen's ("userPhone" here),
        // and "SGIN_FROM" is spelled as it stands. Submit calls equals on userPhone, so this extra
        // is needed.
        userPhone=mIntent.getStringExtra("userPhone");
        friendPhone=mIntent.getStringExtra("friendPhone");
        channel=mIntent.getStringExtra("CHANNEL");
        signFrom=mIntent.getStringExtra("SGIN_FROM");
        shipFrom=mIntent.getStringExtra("SHIP_FROM");

        adapter=new RelationshipAdapter(this);

        listView.setAdapter(adapter);

    }

    /**
     * 事件绑定
     */
    private void  bindListeners(){
        //项点击事件监听
        listView.setOnItemClickListener(AddFriendItemClickListener.of(this));
        // One listener serves both the submit button and the reviewal row, choosing by view id.
        FriendAddHandler addHandler=new FriendAddHandler();
        submitButton.setOnClickListener(addHandler);
        shipLayout.setOnClickListener(addHandler);
    }


    /**
     * 项点击事件监听实现
     */
    final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The adapter keeps the selection, and submit sends it as a string, so tapping row 3 sends
        // "3". notifyDataSetChanged redraws the rows to show the change.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * the handler for add friend
     */
    class FriendAddHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // Adding oneself is refused with a centred toast, and return skips the request
                    // and the loading dialog.
                    if(userPhone.equals(friendPhone)) {
                        Toast toast=Toast.makeText(context, "不能添加自己哦！", Toast.LENGTH_SHORT);
                        //设置Toast显示的位置
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        return;
                    }

                    // The reviewal flag is sent as the text "true" or "false", taken from the
                    // toggle's checked state.
                    String isReviewal= "false";
                    if(toggleButton.isChecked())
                        isReviewal="true";
                    LoadingDialogs.showLoading(context,"",true);
                    // observeOn moves the callbacks to the main thread so they can show toasts and
                    // finish the activity. Both subscriber objects get this handler to reach its
                    // methods.
                    FriendRepository.addFriend(userPhone,friendPhone,null,Integer.toString(adapter.selectedPosition),isReviewal,channel,signFrom,shipFrom)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(AddFriendSuccessAction.of(this),AddFriendErrorAction.of(this));
                    break;

                case R.id.ship_relativeLayout:
                    // Tapping anywhere on the reviewal row flips the toggle, just as tapping the
                    // toggle itself would.
                    toggleButton.setChecked(!toggleButton.isChecked());
                    break;
            }
        }

        /**
         * process the response
         * @param resp
         */
        void handleAddResult(ResponseWrapper resp){
            Logger.log(resp);
            // Only status 10000 counts as success and triggers the friend load; any other
            // status shows the server's message.
            if(resp.getStatus() == 10000){
                Toast.makeText(context, "添加成功",Toast.LENGTH_SHORT).show();
                // On success the loading dialog stays up; it is hidden only once the friend load
                // ends.
                FriendRepository.loadFriend(userPhone,friendPhone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AddFriendMainSuccessAction.of(this),AddFriendFailureAction.of(this));
            }else{
                LoadingDialogs.hideLoading();
                Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * save the friend
         * @param mainBean
         */
        void handleFriendInfo(ResultsFriendMainBean mainBean) {
            // A null or empty list skips saving and messaging, but the dialog still closes with
            // result 500.
            List<ResultsFriendListBean> list = mainBean.getFriend();
            if(list != null && list.size() > 0) {
                // Only the first returned entry is saved and messaged.
                ResultsFriendListBean friend = list.get(0);

                presenter.saveFriend(friend);
                TextMessage message=new TextMessage("我通过了你的朋友验证请求，现在我们可以开始聊天了。");
                ConversationSender sender= new ConversationSender(AddFriendDialogActivity.this);
                // The friend's user phone is the target id of the private conversation.
                sender.sendMessage(message, Conversation.ConversationType.PRIVATE,friend.getfPhone().getUserPhone(),new ChatMessageBean(),new RelationshipAdapter(context));
            }
            LoadingDialogs.hideLoading();
            // Result code 500 is what the caller receives after any completed friend load.
            AddFriendDialogActivity.this.setResult(500);
            AddFriendDialogActivity.this.finish();
        }

        /**
         * It closes the dialog silently. handleAddError instead keeps the dialog open, shows a
         * toast and logs the error.
         */
        final void handleError(Throwable throwable){
            LoadingDialogs.hideLoading();
            AddFriendDialogActivity.this.finish();
        }

        void handleAddError(Throwable throwable){
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "添加失败，请检查网络或稍后重试",Toast.LENGTH_SHORT).show();
            Logger.logError(throwable);
        }

    }


}
