/*
 * Lets the user pick one of six relationship labels for a friend and submit it. The list adapter
 * draws six radio rows labelled by EnumUtils.RelationshipEnum.getSgin, and checks the row at
 * selectedPosition, which starts from the "SGIN_POSITION" extra and changes on row taps. Submit
 * sends the selected index through FriendRequests.updateFriendship with a Handler. Message 5
 * returns the chosen label to the caller with result code 1001, while message 6 or a missing phone
 * number shows a failure toast and closes.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 	修改关系
 *
 */
public class ReviseRelationshipActivity extends BaseActivity {
    private Context context;
    private ListView reportListView;//关系列表
    private Button submitButton;//提交修改
    private UserBean session;
    private RelationshipListAdapter adapter;//适配器

    private String friendPhone;//好友手机号
    /**
     * Set by the adapter whenever it draws the selected row, and returned to the caller on
     * success.
     */
    private String relationshipType="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relationship_revise_relationship_layout);
		context=this;
		hideStateView();//视图初始化
		enableEmptyStateClick();//绑定监听
	}
    private void hideStateView(){
    	ILampApplication app = (ILampApplication) getApplication();
    	session = app.getUserSession();
    	reportListView = (ListView) findViewById(R.id.report_listView);
    	submitButton = (Button) findViewById(R.id.submit_button);
    	List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    	adapter = new RelationshipListAdapter();
    	Intent intent = getIntent();
    	friendPhone = intent.getStringExtra("FRIEND_PHONE");
    	// Without the extra, the last row (position 5) starts selected.
    	adapter.selectedPosition=intent.getIntExtra("SGIN_POSITION", 5);
    	reportListView.setAdapter(adapter);
    }
    private void enableEmptyStateClick() {
    	SubmitClickListener clicklistener = new SubmitClickListener();
    	submitButton.setOnClickListener(clicklistener);
    	reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
    			// The redraw moves the checked radio and, through getView, updates
    			// relationshipType.
    			adapter.selectedPosition = position;
    			adapter.notifyDataSetChanged();
    		}
    	});
    }
    class RelationshipListAdapter extends BaseAdapter {
    	public int selectedPosition = 0;
    	@Override
    	public int getCount() {
    		// Fixed six rows, positions 0 to 5, each labelled by its position.
    		return 6;
    	}
    	@Override
    	public Object getItem(int arg0) {
    		return arg0;
    	}
    	@Override
    	public long getItemId(int arg0) {
    		return arg0;
    	}
    	@Override
    	public View getView(int position, View view, ViewGroup arg2) {
    		if (view == null) {
    			view = LayoutInflater.from(context).inflate(R.layout.relationship_list_item_layout, null);
    		}

    		TextView item = (TextView) view.findViewById(R.id.title_text);
    		RadioButton item_r = (RadioButton) view.findViewById(R.id.relationship_radioButton);
    		item.setText(EnumUtils.RelationshipEnum.getSgin(position));
    		if (position == selectedPosition ) {
    			item_r.setChecked(true);
    			// This is the only place relationshipType changes, so it follows the selection
    			// only after the selected row has been drawn.
    			relationshipType = EnumUtils.RelationshipEnum.getSgin(position);
    		} else {
    			item_r.setChecked(false);
    		}
    		return view;
    	}

    }
    class SubmitClickListener implements View.OnClickListener{
    	@Override
    	public void onClick(View view) {
    		switch(view.getId()) {
    		case R.id.submit_button:
    			// Both phones are required; otherwise the code falls through to the failure toast
    			// and closes.
    			if(friendPhone!=null&&session.getUserPhone()!=null){
    			FriendRequests.updateFriendship(session.getUserPhone(), friendPhone, null, null, null, 
    					Integer.toString(adapter.selectedPosition), null, null, null, null, handler);
    			LoadingDialogs.showLoading(context, "", false);
    			break;
    			}
    			Toast.makeText(context, "修改失败",Toast.LENGTH_SHORT).show();
    			ReviseRelationshipActivity.this.finish();
    			break;
    		}
    	}
    }
    private Handler handler  = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// The loading dialog is hidden for any message, including codes other than 5 and 6.
    		LoadingDialogs.hideLoading();
    		switch (msg.what) {
    		case 5:

    			LoadingDialogs.hideLoading();
    			Toast.makeText(context, "修改成功",Toast.LENGTH_LONG).show();
				Intent mIntent=getIntent();
				// The label travels back on this activity's own intent under "RELATIONSHIPTYPE".
				mIntent.putExtra("RELATIONSHIPTYPE", relationshipType);
				setResult(1001,mIntent);
    			ReviseRelationshipActivity.this.finish();
    			break;
    		case 6:
    			Toast.makeText(context, "修改失败",Toast.LENGTH_SHORT).show();
    			ReviseRelationshipActivity.this.finish();
    			break;
    		}
    	}
    };

}
