/*
 * Shows a dialog-styled screen where the user picks a new relationship mark for one friend and
 * submits it. initViews reads the session user and the intent extras, and initListeners then wires
 * the list and the submit button. Tapping a row moves the adapter's selection. Submit sends that
 * index through FriendRequests.updateFriendship, which answers through the handler. On message 5
 * the local friend record is updated and the screen closes. On 6 a failure toast appears and the
 * screen stays open for another try.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

public class ReviseRelationshipDialogActivity extends Activity {
	/**
	 * Kept so the anonymous Handler can reach the activity, since this inside the Handler refers
	 * to the Handler.
	 */
	private Context context = this;
	private Button submitButton;
	private UserBean user;
	private String friendPhone;
	private RelationshipAdapter relationshipAdapter;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.relationship_add_friend_dialog_layout, null);
		view.setBackgroundResource(R.drawable.dialog_background_shape);
		setContentView(view);
		initViews();
		initListeners();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();  
		View decor = window.getDecorView();  
		// Clearing the decor background leaves only the dialog_background_shape set on the content
		// view visible.
		decor.setBackgroundDrawable(null);
		
	}

	private void initViews(){
		user = ((ILampApplication)getApplication()).getUserSession();
		listView = (ListView)findViewById(R.id.relationship_listView);
		submitButton = (Button)findViewById(R.id.submit);
		findViewById(R.id.ship_relativeLayout).setVisibility(View.GONE);
		TextView title = (TextView)findViewById(R.id.title_textView);
		title.setText("重新选择朋友的标记");
		relationshipAdapter = new RelationshipAdapter(this);
		Intent intent = getIntent();
		friendPhone = intent.getStringExtra("FRIEND_PHONE");
		// The default of 5 checks the last row when the caller passes no SGIN_POSITION extra.
		relationshipAdapter.selectedPosition = intent.getIntExtra("SGIN_POSITION", 5);
		listView.setAdapter(relationshipAdapter);
		// Without a friend phone there is nothing to update, so the activity finishes. finish only
		// schedules the close, so initListeners still runs afterwards.
		if(friendPhone == null || friendPhone.isEmpty())
			finish();
	}
	private void initListeners(){
		ButtonClickListener buttonClickListener =new ButtonClickListener();
		submitButton.setOnClickListener(buttonClickListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only the adapter's index changes here. notifyDataSetChanged redraws the rows so
				// the radio check follows the tap.
				relationshipAdapter.selectedPosition = position;
				relationshipAdapter.notifyDataSetChanged();
			}
		});
	}
	
	class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				// Only the chosen index is sent, as a decimal string such as "3". Every other
				// field argument is null, and the result arrives at handler.
				FriendRequests.updateFriendship(user.getUserPhone(), 
						friendPhone, 
						null, 
						null,
						null, 
						Integer.toString(relationshipAdapter.selectedPosition), 
						null, 
						null, 
						null, 
						null, 
						handler);
				break;
			}
		}
	}
	
	/**
	 * Created with the looper of the thread that builds the activity, which is the main thread, so
	 * handleMessage can touch views and show toasts.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the loading dialog is hidden whatever the what code is.
			LoadingDialogs.hideLoading();
			switch (msg.what) {
			case 5:
				Toast toast = Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				FriendDao friendDao = new FriendDao(context);
				// Stores the same index, as a string, in the local sgin field so the local record
				// matches what was submitted.
				friendDao.updateFriendField(friendPhone, "sgin", Integer.toString(relationshipAdapter.selectedPosition));
				finish();
				break;
			// Codes other than 5 and 6 only hide the loading dialog and leave the screen as it is.
			case 6:
				Toast toast1 = Toast.makeText(context, "修改失败！请检查网络或稍后重试", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				break;
			}
			
		}
	};
}
