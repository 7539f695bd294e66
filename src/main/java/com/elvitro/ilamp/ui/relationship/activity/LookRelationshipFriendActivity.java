/*
 * Lists the friends passed in as RELATIONSHIP_FRIEND_BEAN, each with avatar, user name and
 * relation label, and closes when the back button is tapped. hideStateView copies the list into
 * relationshipFriends and hands it to FriendListAdapter; with a null or empty list no adapter is
 * set and the no-friend text stays visible.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendscommonBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看点头之交界面
 */
public class LookRelationshipFriendActivity extends BaseActivity {

    /**
     * Assigned to this activity at construction; the adapter uses it to inflate rows.
     */
    private Context context = LookRelationshipFriendActivity.this;
    //返回按键
    private Button backButton;
    //UniversalImageLoader 加载图片类
    private ImageLoader imageLoader;
    //无点头好友
    private TextView notFriendText;
    //点头好友列表
    private ListView friendListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relationship_look_relationship_friend_layout);
        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        //加载图片类实例化
        imageLoader = ImageLoader.getInstance();
        //退出按键
        backButton = (Button) findViewById(R.id.back_Button);
        //无点头好友
        notFriendText = (TextView) findViewById(R.id.not_friend_TextView);
        //点头好友列表
        friendListView = (ListView) findViewById(R.id.relationship_friend_listView);
        //获取传递过来的数据
        Intent intent = getIntent();
        List<ResultsFriendscommonBean> list_bean =
                (List<ResultsFriendscommonBean>) intent.getSerializableExtra("RELATIONSHIP_FRIEND_BEAN");

        if (list_bean != null && list_bean.size() > 0) {
            //隐藏无好友提示
            notFriendText.setVisibility(View.GONE);
            //设置好友列表
            relationshipFriends = new ArrayList<>(list_bean);
            FriendListAdapter adapter = new FriendListAdapter(relationshipFriends);
            friendListView.setAdapter(adapter);
        }
    }

    //按键的点击事件
    private void enableEmptyStateClick() {
        BackClickListener backClickListener = new BackClickListener();
        backButton.setOnClickListener(backClickListener);
    }

    //按键的点击事件
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only backButton uses this listener, so back_Button is the only case that is reached.
            switch (v.getId()) {
                case R.id.back_Button:
                    LookRelationshipFriendActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set only in hideStateView, then shared with FriendListAdapter, which keeps the same
     * reference.
     */
    private List<ResultsFriendscommonBean> relationshipFriends;

    class FriendListAdapter extends BaseAdapter {
        /**
         * 点头之交好友列表
         */
        List<ResultsFriendscommonBean> friends;

        public FriendListAdapter(List<ResultsFriendscommonBean> list) {
            this.friends = list;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the list; the adapter is only built when that list
            // is non-empty.
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView; the avatar, name and relation text are written again below
            // for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.relationship_look_relationship_friend_list_item, null);
            }
            //获取控件
            ImageView headImage = (ImageView) convertView.findViewById(R.id.head_portrait_ImageView);
            TextView aliasText = (TextView) convertView.findViewById(R.id.alias_textView);
            TextView relationshipText = (TextView) convertView.findViewById(R.id.relationship_TextView);
            TextView actionText = (TextView) convertView.findViewById(R.id.action_textView);
            //设置数据
            ResultsFriendscommonBean resaltsBean = friends.get(position);
            ResultsUserBean userBean = resaltsBean.getUser();
            //头像
            imageLoader.displayImage(userBean.getHeadPic(), headImage);
            aliasText.setText(userBean.getUserName());
            // A null sgin shows the default label "点头之交"; otherwise it must be a decimal integer
            // string, so "2" becomes RelationshipEnum.getSgin(2), and non-numeric text throws
            // NumberFormatException.
            if (resaltsBean.getSgin() == null) {
                relationshipText.setText("点头之交");
            } else {
                relationshipText.setText(EnumUtils.RelationshipEnum.getSgin(Integer.valueOf(resaltsBean.getSgin())));
            }

            return convertView;
        }
    }

}
