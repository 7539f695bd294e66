/*
 * Shows a friend's profile. The relation label and the source channel come from Intent extras read
 * in hideStateView. A fixed seven-row list built by PersonalDataAdapter shows the other sections,
 * including the days-known count. Tapping the revise area opens ReviseRelationshipActivity with
 * request code 1001, and onActivityResult writes the returned relation label back into
 * relationshipText. hideStateView must run before enableEmptyStateClick, because the listener is
 * attached to reviseLayout, which only hideStateView assigns.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.adapter.AdapterDelegate;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.widget.ScrollListView;

/**
 * 好友资料页面
 */
public class FriendPersonalDataActivity extends BaseActivity {

    //ListView
    private ScrollListView personalDataList;
    /**
     * Created in hideStateView and set on personalDataList there; it reads dateCount when it
     * builds row 4.
     */
    private PersonalDataAdapter adapter;
    //修改关系的点击区域
    private RelativeLayout reviseLayout;
    //关系
    private TextView relationshipText;
    //交往天数
    private TextView dateText;
    //来源渠道
    private TextView channelText;

    //传递数据
    private String sign;
    /**
     * Days-known count, passed as a string under DATE_COUNT and shown by row 4 with the suffix "
     * 天".
     */
    private String dateCount;
    /**
     * Friend record from FRIEND_BEAN; it supplies the channel here and the friend's phone in
     * ReviseClickListener.
     */
    private ResultsFriendListBean friendBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since hideStateView looks up its views by id.
        setContentView(R.layout.relationship_friend_personal_data_layout);
        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        adapter = new PersonalDataAdapter();
        //获取控件
        personalDataList = (ScrollListView) this.findViewById(R.id.personal_data_list_layout);
        personalDataList.setAdapter(adapter);

        reviseLayout = (RelativeLayout) findViewById(R.id.revise_relationship_relativeLayout);
        relationshipText = (TextView) findViewById(R.id.relationship_textView);
        channelText = (TextView) findViewById(R.id.channel_TextView);

        //初始化
        Intent intent = getIntent();
        // The relation label arrives under the key SGIN, spelled as written; ReviseClickListener
        // later turns the same string back into a position with RelationshipEnum.getValue.
        sign = intent.getStringExtra("SGIN");
        dateCount = intent.getStringExtra("DATE_COUNT");
        friendBean = (ResultsFriendListBean) intent.getSerializableExtra("FRIEND_BEAN");

        // The label is set from the extra even when friendBean is null; the channel below needs
        // both the bean and its channel to be non-null, otherwise channelText keeps its layout
        // text.
        relationshipText.setText(sign);
        if (friendBean!=null){
            if (friendBean.getChannel()!=null){
                String channel = friendBean.getChannel();
                // Only a string of exactly one digit matches, for example "3", which is looked up
                // as channel 3 through AddChannelEnum; "12" or any non-numeric text is shown
                // unchanged.
                if (channel.matches("[0-9]")){
                    channelText.setText(EnumUtils.AddChannelEnum.getChannel(Integer.valueOf(channel)));
                }else{
                    channelText.setText(channel);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1001: the request code matches the one sent by ReviseClickListener,
        // and any other result code, such as RESULT_CANCELED from a back press, leaves the label
        // as it was.
        if (requestCode == 1001 && resultCode == 1001) {
            String s = data.getStringExtra("RELATIONSHIPTYPE");
            // An empty returned label keeps the current text.
            if (!s.isEmpty()) {
                relationshipText.setText(s);
            }
        }
    }

    //按键的点击事件
    private void enableEmptyStateClick() {
        ReviseClickListener reviseClickListener = new ReviseClickListener();
        reviseLayout.setOnClickListener(reviseClickListener);
    }

    /**
     * Feeds the seven fixed sections to personalDataList: createItemView builds the row for each
     * position from 0 to 6, and createHeaderView supplies the paired view, which has a real layout
     * only at positions 0 and 5.
     */
    class PersonalDataAdapter extends AdapterDelegate {

        @Override
        public int getRowSpan(int groupPosition, int childPosition) {
            // Every group and child reports a span of 1.
            return 1;
        }

        @Override
        public int getItemSpan(int groupPosition) {
            // 7 matches positions 0 to 6, which both switch statements handle; a larger value
            // would reach their default branches.
            return 7;
        }

        @Override
        public View createItemView(Context context, int position, View convertView,
                                   boolean isExpanded) {
            LayoutInflater layoutInflater = LayoutInflater.from(FriendPersonalDataActivity.this);
            // Reuses convertView when one is given; otherwise it inflates the shared row layout
            // whose child views are looked up below.
            if (convertView==null) {
                convertView = layoutInflater.inflate(R.layout.general_parent_view_layout, null);
            }
            TextView label = (TextView) convertView.findViewById(R.id.parent_title);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.ilamp_down_arrow);
            LinearLayout parentView = (LinearLayout) convertView.findViewById(R.id.parentView);
            LinearLayout dividerBar = (LinearLayout) convertView.findViewById(R.id.divider_bar);
            ImageView splitLine = (ImageView) convertView.findViewById(R.id.split_line);
            // Positions 0 and 5 are expandable and 6 shows a right arrow; the others are plain
            // titles with the divider bar hidden, except row 4, which uses its own layout.
            switch (position) {
                case 0:
                    label.setText("万能窗提供");

                    arrow.setImageResource(R.drawable.ilamp_down_arrow);
                    // Expanded means an up arrow, a grey #9197a3 background and white text;
                    // collapsed means a down arrow, a white background and black text.
                    if (isExpanded) {
                        arrow.setImageResource(R.drawable.ilamp_up_arrow);
                        parentView.setBackgroundColor(Color.parseColor("#9197a3"));
                        label.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        arrow.setImageResource(R.drawable.ilamp_down_arrow);
                        parentView.setBackgroundColor(Color.parseColor("#ffffff"));
                        label.setTextColor(Color.parseColor("#000000"));
                    }

                    break;
                case 1:
                    label.setText("个人技能");
                    dividerBar.setVisibility(View.GONE);
                    break;
                case 2:
                    label.setText("生活爱好");
                    dividerBar.setVisibility(View.GONE);
                    break;
                case 3:
                    label.setText("行业职业");
                    dividerBar.setVisibility(View.GONE);
                    splitLine.setVisibility(View.GONE);
                    break;
                case 4:
                    // Row 4 swaps in a different layout, so the views found above go unused here,
                    // and the new view is inflated on every call rather than reused.
                    convertView = layoutInflater.inflate(R.layout.textview_to_textview_layout, null);
                    // dateText is kept as a field but is only ever assigned and written here.
                    dateText = (TextView) convertView.findViewById(R.id.ilamp_date_textView);
                    dateText.setText(dateCount+" 天");
                    break;
                case 5:
                    label.setText("部落互相记录");
                    dividerBar.setVisibility(View.GONE);

                    arrow.setImageResource(R.drawable.ilamp_down_arrow);
                    if (isExpanded) {
                        arrow.setImageResource(R.drawable.ilamp_up_arrow);
                        parentView.setBackgroundColor(Color.parseColor("#9197a3"));
                        label.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        arrow.setImageResource(R.drawable.ilamp_down_arrow);
                        parentView.setBackgroundColor(Color.parseColor("#ffffff"));
                        label.setTextColor(Color.parseColor("#000000"));
                    }

                    break;
                case 6:
                    label.setText("对他（她）印象");
                    arrow.setImageResource(R.drawable.ilamp_right_arrow);
                    dividerBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return  convertView;
        }

        @Override
        public View createHeaderView(Context context, int position, int childPosition, View convertView) {
            View returnView;
            LayoutInflater layoutInflater = LayoutInflater.from(FriendPersonalDataActivity.this);
            // Positions 0 and 5 return an inflated layout, reusing convertView when it is passed;
            // positions 1 to 4 and 6 get a new empty View, and any other position returns
            // convertView unchanged.
            switch (position) {
                case 0: {
                    if(convertView==null){
                        convertView = layoutInflater.inflate(R.layout.universal_window_provide_layout, null);
                    }
                    returnView = convertView;
                    break;
                }
                case 1:
                    returnView = new View(context);
                    break;
                case 2:
                    returnView = new View(context);
                    break;
                case 3:
                    returnView = new View(context);
                    break;
                case 4:
                    returnView = new View(context);
                    break;
                case 5: {
                    if(convertView==null) {
                        convertView = layoutInflater.inflate(R.layout.tribe_count_item_layout, null);
                    }

                    returnView = convertView;
                    break;
                }
                case 6:
                    returnView = new View(context);
                    break;
                default:
                    returnView = convertView;
            }

            return returnView;
        }
    }
    //按键的点击事件
    class ReviseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The listener is attached only to reviseLayout, so only this id reaches the branch
            // below.
            switch (v.getId()) {
                case R.id.revise_relationship_relativeLayout:
                    Intent intent = new Intent(FriendPersonalDataActivity.this, ReviseRelationshipActivity.class);
                    // Sends the relation as a position from RelationshipEnum.getValue(sign), plus
                    // the friend's phone; onActivityResult checks for request code 1001.
                    intent.putExtra("SGIN_POSITION", EnumUtils.RelationshipEnum.getValue(sign));
                    intent.putExtra("FRIEND_PHONE", friendBean.getfPhone().getUserPhone());
                    startActivityForResult(intent, 1001);
                    break;
                default:
                    break;
            }
        }
    }

}
