/*
 * Shows the signed-in user's pending circle replies in a list, and lets the user open one reply or
 * go to the circle home. onCreate binds the views and asks SocialCircleReplyStore to load replies,
 * which come back as a Message on messageHandler. Code 31 with a non-empty list appends the
 * replies to notifyList, refreshes NotifyAdapter, stretches the ListView to fit every row and then
 * clears the store. An empty list or code 32 closes the screen. NotifyAdapter and the click
 * listener read the same notifyList instance that the handler fills.
 */
package com.elvitro.ilamp.ui.social.activity;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.bean.WrapperBean;
import com.elvitro.ilamp.ui.db.SocialCircleReplyStore;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialCircleNotifyActivity extends BaseActivity {

    /**
     * Source of the replies; loadReplies answers through messageHandler, and clearReplies runs
     * only after a batch has been shown.
     */
    private com.elvitro.ilamp.ui.db.SocialCircleReplyStore notifyManager;
    /**
     * The activity itself, used as the context for the store, both intents and row inflation.
     */
    private Context context = SocialCircleNotifyActivity.this;
    private ListView notifyListView;
    private Button inputCircleButton;
    /**
     * NotifyAdapter keeps this same list object, so entries the handler adds here are what the
     * adapter renders and the click listener indexes by position.
     */
    private List<WrapperBean> notifyList; //通知集合
    /**
     * Session user from ILampApplication; its phone is the fallback phone extra when a reply
     * carries none.
     */
    private UserBean items;
    private NotifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_circle_notify_layout);
        // hideStateView must run first, because enableEmptyStateClick attaches listeners to the
        // views it looks up.
        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        //获取用户信息
        items = ((ILampApplication) getApplication()).getUserSession();
        notifyManager = new SocialCircleReplyStore(context);
        notifyListView = (ListView) findViewById(R.id.notify_listView);
        inputCircleButton = (Button) findViewById(R.id.input_social_circle_button);
        notifyList = new ArrayList();
        // The adapter is attached before loadReplies is called, so the handler's
        // notifyDataSetChanged has a list view to refresh.
        adapter = new NotifyAdapter(notifyList);
        notifyListView.setAdapter(adapter);
        // Results are not returned here; they are delivered as a Message to messageHandler.
        notifyManager.loadReplies(messageHandler);
    }

    private void enableEmptyStateClick() {
        notifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads notifyList directly, because NotifyAdapter.getItem always returns null.
                WrapperBean wrapper = notifyList.get(position);
                if (wrapper != null) {
                    Intent intent = new Intent(context, SocialDetailActivity.class);
                    intent.putExtra("APP_ID", wrapper.getData().getAppId());
                    String numberApp = wrapper.getData().getPhoneNumber();
                    // A null or empty phone on the reply falls back to the session user's phone,
                    // so the detail intent always carries the phone extra.
                    if (numberApp != null && !numberApp.isEmpty()) {
                        intent.putExtra("USER_SOCAIL_PHONE_NUMBER", numberApp);
                    } else {
                        intent.putExtra("USER_SOCAIL_PHONE_NUMBER", items.getUserPhone());
                    }
                    startActivity(intent);
                }
            }
        });
        inputCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SocialHomeActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Created as a field initializer while the activity is built, so it is bound to that thread
     * and handleMessage may update the views.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    // Code 31 carries a List of WrapperBean in msg.obj; an empty list closes the
                    // screen because there is nothing to show.
                    List<WrapperBean> wrapperBeanList = (List<WrapperBean>) msg.obj;
                    if (wrapperBeanList.isEmpty()) {
                        finish();
                    } else {
                        notifyList.addAll(wrapperBeanList);
                        adapter.notifyDataSetChanged();
                        int heightSize = (int) getResources().getDimension(R.dimen.px130);
                        int count = notifyListView.getCount();
                        ViewGroup.LayoutParams layoutParams = notifyListView.getLayoutParams();
                        // The list height becomes one px130 row per entry; for example, four
                        // replies give four times that dimension, so the list is tall enough to
                        // lay out every row.
                        layoutParams.height = heightSize * count;
                        notifyListView.setLayoutParams(layoutParams);
                        //清空通知留言内容
                        notifyManager.clearReplies();

                    }
                    break;
                // Code 32 closes the screen without showing anything.
                case 32:
                    finish();
                    break;


            }
        }
    };


    /**
     * Row adapter over the list passed in: getCount is its size, but getItem returns null and
     * getItemId returns 0, so callers must index the list themselves.
     */
    public class NotifyAdapter extends BaseAdapter {

        private List<WrapperBean> items;

        public NotifyAdapter(List<WrapperBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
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

            if (convertView == null) {
                // Rows are recycled through convertView, so every field below is set on each call
                // rather than only when the row is inflated.
                convertView = LayoutInflater.from(context).inflate(R.layout.social_circle_notify_item, null);
            }
            ImageView headPortraitImageView = (ImageView) convertView.findViewById(R.id.friend_head_portrait_imageView);
            TextView friendNameTextView = (TextView) convertView.findViewById(R.id.friend_name_textView);
            ImageView contentImageView = (ImageView) convertView.findViewById(R.id.content_image_imageView);
            TextView circleContentTextView = (TextView) convertView.findViewById(R.id.comment_content_textView);
            TextView timeTextView = (TextView) convertView.findViewById(R.id.time_textView);

            WrapperBean wrapper = items.get(position);

            timeTextView.setText(DateUtils.friendlyTimeAgo(Long.valueOf(wrapper.getData().getCreateDate())));
            //加载头像图片
            PictureUtils.loadImageFromUri(wrapper.getData().getUser().getAvatarUri(), headPortraitImageView);
            //加载内容图片
            String uriPath = wrapper.getData().getImageUrl();
            if (uriPath != null && !uriPath.isEmpty()) {
                PictureUtils.loadImageFromString(uriPath, contentImageView);
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous reply's
                // picture.
                contentImageView.setImageDrawable(null);
            }

            friendNameTextView.setText(wrapper.getData().getUser().getUsername());
            // Types 1 and 2 show text with no background; types 3 and 4 show empty text over a
            // support or unsupport drawable. Each case sets both the text and the background, so a
            // recycled row does not mix them.
            switch (wrapper.getData().getType()) {
                case 1://普通留言
                    circleContentTextView.setText(wrapper.getData().getContent());
                    circleContentTextView.setBackgroundResource(0);
                    break;
                case 2://语音留言
                    circleContentTextView.setText("[语音评论]");
                    circleContentTextView.setBackgroundResource(0);
                    break;
                case 3://点赞
                    circleContentTextView.setText("");
                    circleContentTextView.setBackgroundResource(R.drawable.social_supported);
                    break;
                case 4://不点赞
                    circleContentTextView.setText("");
                    circleContentTextView.setBackgroundResource(R.drawable.social_unsupported);
                    break;
            }
            return convertView;
        }
    }
}
