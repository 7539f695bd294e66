/*
 * Shows the user's groups in a list. GroupStore.loadGroups is started with groupHandler, and the
 * handler appends each delivered batch to groups, the list shared with GroupAdapter, then
 * refreshes the list or shows the empty text. Each row shows a group's name and ID, a line saying
 * whether the user created the group or was invited, and an icon. The icon is fetched through
 * RxJava on the io scheduler and drawn on the main thread. Tapping a row opens
 * GroupConversationActivity for that group.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RelationshipSidebar;
import com.elvitro.ilamp.ui.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能：群组
 */
public class GroupListFragment extends Fragment
{
    private View rootView;
    private ListView listView;
    private TextView emptyView;
    private RelationshipSidebar sidebar;
    private UserBean userProfile;
    private GroupAdapter groupAdapter;
    private List<ResultsGroupListBean> groups;
    private GroupStore groupDataManager;

    /**
     * initViews must run before setListeners, because the listeners are attached to the list and
     * sidebar found there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.relationship_new_relationship_layout, container, false);

        initViews();

        setListeners();

        return rootView;
    }

    private void initViews()
    {
        groupDataManager = new GroupStore(rootView.getContext());
        ImageLoader.getInstance();

        // The session user is read once here and used in every getView call to choose the status
        // line.
        userProfile = ((ILampApplication) getActivity().getApplication()).getUserSession();

        emptyView = rootView.findViewById(R.id.not_contact);

        listView = rootView.findViewById(R.id.friend_listView);

        sidebar = rootView.findViewById(R.id.contactSidebar);

        // The adapter keeps this same list object. Appending to groups and then calling
        // notifyDataSetChanged is how new rows reach the screen.
        groups = new ArrayList<ResultsGroupListBean>();

        groupAdapter = new GroupAdapter(groups);

        listView.setAdapter(groupAdapter);

        // Results come back as messages to groupHandler. That field is set by its initializer when
        // the fragment is constructed, so it is already non-null here.
        groupDataManager.loadGroups(groupHandler);
    }

    private void setListeners()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // position is used as the index into groups, the same list the adapter draws its
                // rows from. The group name and ID are passed to the conversation screen as
                // extras.
                ResultsGroupListBean group = groups.get(position);

                Intent intent = new Intent(getActivity(), GroupConversationActivity.class);
                intent.putExtra("FRIEND_NICK_NAME", group.getGroupName());
                intent.putExtra("TARGET_ID", group.getGroupID());

                startActivity(intent);
            }
        });

        sidebar.setOnLetterChangeListener(new RelationshipSidebar.OnLetterChangeListener()
        {
            @Override
            public void onLetterChanged(String s)
            {
            }
        });
    }

    /**
     * getCount follows the size of the list passed in, which is the fragment's groups. New rows
     * therefore appear only after that list grows and notifyDataSetChanged is called.
     */
    class GroupAdapter extends BaseAdapter
    {
        List<ResultsGroupListBean> groups;

        public GroupAdapter(List<ResultsGroupListBean> groups)
        {
            this.groups = groups;
        }

        @Override
        public int getCount()
        {
            return groups.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, and a new row is inflated only when there is none to reuse. Every
            // view below must therefore be set on each call.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.relationship_all_friend_item_layout, null);
            }

            LinearLayout indexLinearLayout = convertView.findViewById(R.id.index_grapheme_linearLayout);

            TextView indexTextView = convertView.findViewById(R.id.index_grapheme);

            RelativeLayout friendInfoRelativeLayout = convertView.findViewById(R.id.friend_info_relativeLayout);

            TextView nameTextView = convertView.findViewById(R.id.friend_alias);

            TextView statusTextView = convertView.findViewById(R.id.friend_personalized_signature);

            TextView statusTimeTextView = convertView.findViewById(R.id.friend_status_time);

            RoundImageView avatarImageView = convertView.findViewById(R.id.friend_portrait_roundImageView);

            TextView phoneTextView = convertView.findViewById(R.id.friend_phone);

            // Clears the values a recycled row may still show from the group it displayed before.
            statusTimeTextView.setVisibility(View.GONE);
            statusTextView.setText("");

            ResultsGroupListBean group = groups.get(position);

            // The phone field of the shared row layout shows the group ID.
            phoneTextView.setText(group.getGroupID());

            nameTextView.setText(group.getGroupName());

            // Only the first row shows the section header. With three groups, rows 1 and 2 hide
            // it.
            if (position == 0)
            {
                indexLinearLayout.setVisibility(View.VISIBLE);
                indexTextView.setText("小世界群组");
                indexTextView.setTextColor(getResources().getColor(R.color.gray_9197a3));
                indexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp20));
            }
            else
            {
                indexLinearLayout.setVisibility(View.GONE);
            }

            // When the group's phone matches the signed-in user's, the line shows the group's
            // creation date. Otherwise it shows the name from group.getUser() as the inviting
            // friend.
            if (group.getUserPhone().equals(userProfile.getUserPhone()))
                statusTextView.setText("创建于[" + DateUtils.formatDotDate(Long.valueOf(group.getCreateDate())) + "]");
            else
                statusTextView.setText("来自好友 [" + group.getUser().getUserName() + "] 邀请");

            // 获取群组图标并显示
            Object previousFetch = convertView.getTag();
            // The row's tag holds the icon fetch started the last time the row was drawn.
            // Cancelling it stops a late icon for an earlier group from landing in this reused
            // image view.
            if (previousFetch instanceof rx.Subscription)
            {
                ((rx.Subscription) previousFetch).unsubscribe();
            }
            // The fetch runs on the io scheduler and delivers on the main thread, where the image
            // view may be changed. Errors go to logError, so a failed fetch does not raise
            // RxJava's unhandled-error exception.
            rx.Subscription iconFetch = GroupIconUtils.fetchGroupIcon(group.getAppGroupMember())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(PortraitLoadAction.create(avatarImageView), ErrorLogAction.getInstance());
            // Saved on the row so the next getView call for it can cancel this fetch.
            convertView.setTag(iconFetch);

            return convertView;
        }
    }

        /**
         * Success path of the icon fetch, called through PortraitLoadAction with the file that
         * fetchGroupIcon emitted.
         */
        static void loadPortrait(RoundImageView ivPortrait, File file)
        {
            // 将返回的结果显示图标
            PictureUtils.loadImageFromUri(Uri.fromFile(file), ivPortrait);
        }

        /**
         * Error path of the icon fetch, called through ErrorLogAction. The row's image is left as
         * it is.
         */
        static void logError(Throwable cause)
        {
            // 图标加载失败时不做处理
        }

    /**
     * A Handler created without arguments binds to the Looper of the thread that constructs the
     * fragment. GroupStore reports its outcome through the code in msg.what.
     */
    private Handler groupHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // 关闭等待图标
            LoadingDialogs.hideLoading();
            // The loading dialog is hidden for every message, including codes not handled below.
            switch (msg.what)
            {
                case 39:
                    emptyView.setText("没有群组");
                    emptyView.setVisibility(View.VISIBLE);
                    break;

                // Batches are appended and never replace earlier ones. If code 28 brings 3 groups
                // and code 38 later brings 2, the list shows 5 rows. The empty text appears only
                // when the whole list is still empty after this message.
                case 28:
                    List<ResultsGroupListBean> appGroups = (List<ResultsGroupListBean>) msg.obj;

                    if (appGroups != null && appGroups.size() > 0)
                    {
                        groups.addAll(appGroups);
                        groupAdapter.notifyDataSetChanged();
                    }

                    if (groups.size() <= 0)
                    {
                        emptyView.setText("没有群组");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;

                // Same as the case above, except that a non-empty batch also hides the empty view.
                case 38:
                    List<ResultsGroupListBean> europeGroups = (List<ResultsGroupListBean>) msg.obj;

                    if (europeGroups != null && europeGroups.size() > 0)
                    {
                        emptyView.setVisibility(View.GONE);

                        groups.addAll(europeGroups);
                        groupAdapter.notifyDataSetChanged();
                    }

                    if (groups.size() <= 0)
                    {
                        emptyView.setText("没有群组");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;

                // groups is left unchanged on this path, so rows added by earlier messages stay in
                // the adapter.
                case 29:
                    // 网络错误
                    Toast.makeText(rootView.getContext(), "无法群组信息，请检查网络或稍后重试！", Toast.LENGTH_SHORT).show();
                    emptyView.setText("没有群组");
                    emptyView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };
}
