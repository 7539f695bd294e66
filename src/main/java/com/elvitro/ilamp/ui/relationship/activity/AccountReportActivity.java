/*
 * Lets the user pick one of five fixed report reasons and send it for a friend. onCreate first
 * builds the reason list and reads the two phone extras, then wires the submit button and the
 * message text to one listener. Tapping a row marks it and stores its text in selectedReason.
 * Submit sends that reason through FriendRequests.submitReport, and the reply comes back to
 * messageHandler. There, what 15 opens the success screen and what 16 shows a toast; both then
 * close this screen.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.report.FriendRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountReportActivity extends BaseActivity {
    private ListView listView;
    /**
     * Holds the activity itself, so the inner listener and handler can build toasts and intents
     * from it.
     */
    private Context context;
    private Button submitButton;
    private TextView messageText;
    private String userPhone;
    private String friendPhone;
    /**
     * Each string becomes one list row, and a tapped row's text, read back from the view, is what
     * gets submitted.
     */
    private String[] reasons={"政治敏感","色情涉黄","欺诈及售假","违法举报（暴力恐怖、违禁品等）","侵权举报（毁谤、抄袭、盗用等）"};
    /**
     * An empty string means no reason has been picked yet; the submit branch checks isEmpty on it.
     */
    private String selectedReason="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.relationship_account_report_layout);
        context=this;

        // This must run before enableEmptyStateClick, which uses submitButton and messageText
        // found here; reversing the calls would dereference null views.
        hideStateView();
        enableEmptyStateClick();
    }


    /**
     * Despite its name, this looks up the views, reads the extras and fills and wires the reason
     * list.
     */
    private void hideStateView() {

        listView=(ListView)findViewById(R.id.report_listView);
        submitButton=(Button)findViewById(R.id.submit);
        messageText=(TextView)findViewById(R.id.RELATIONSHIP_report_message_text);

        Intent mIntent=getIntent();
        userPhone=mIntent.getStringExtra("USER_PHONE");
        // Missing extras leave these null, and they are passed on to submitReport unchanged.
        friendPhone= mIntent.getStringExtra("FRIEND_PHONE");

        // Each row is a one-entry map whose "report_Text" value the adapter binds to
        // R.id.report_Text.
        List<Map<String,Object>> reportList=new ArrayList<Map<String,Object>>();
        for (int i=0;i<reasons.length;i++){
            Map<String,Object> map=new HashMap<>();
            map.put("report_Text",reasons[i]);
            reportList.add(map);
        }
        SimpleAdapter simpleAdapter=new SimpleAdapter(this,reportList,R.layout.report_list_item_layout,new String[] {"report_Text"}, new int[] {R.id.report_Text});
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the check image only on the tapped row and hides it on the others. For
                // example, tapping position 2 marks the third row and stores "欺诈及售假" as
                // selectedReason.
                for (int i=0;i<reasons.length;i++){
                    if (i==position){
                        parent.getChildAt(i).findViewById(R.id.report_image).setVisibility(View.VISIBLE);
                        TextView reasonName=(TextView)parent.getChildAt(i).findViewById(R.id.report_Text);
                        selectedReason=reasonName.getText().toString();
                    }else{
                        parent.getChildAt(i).findViewById(R.id.report_image).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    private void enableEmptyStateClick() {

        ReportClickListener clickListener = new ReportClickListener();

        submitButton.setOnClickListener(clickListener);
        messageText.setOnClickListener(clickListener);
    }

    class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.submit:
                   // With no reason chosen, only a toast appears and no request is sent.
                   if(selectedReason.isEmpty()){
                       Toast.makeText(context,"请选择举报原因",Toast.LENGTH_SHORT).show();
                   }else{
                       // The three middle arguments are passed as null, and the result arrives
                       // asynchronously at messageHandler.
                       FriendRequests.submitReport(userPhone,friendPhone,null,null,null,selectedReason,messageHandler);
                   }

                    break;

                case R.id.RELATIONSHIP_report_message_text:
                    // Opens the message screen without finishing this one, so the selection
                    // survives the return.
                    Intent intent1=new Intent(context,AccountReportMessageActivity.class);
                    startActivity(intent1);
                    break;
            }
        }

    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, which here is the
     * thread that builds the activity. Codes other than 15 and 16 are ignored.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    // On success, the success screen is started before this one finishes, so the
                    // user lands on it.
                    Intent intent1=new Intent(context,AccountReportSuccessActivity.class);
                    startActivity(intent1);
                    AccountReportActivity.this.finish();

                    break;

                case 16:
                    Toast.makeText(context,"无法获取好友信息，请检查网络或稍后重试！", Toast.LENGTH_SHORT).show();
                    AccountReportActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
}
