/*
 * Lists incoming friend requests, filters them by sender name and opens the matching screen when
 * one is tapped. initViews asks FriendRequests.loadFriendRequests to load requests and report back
 * to handler. For what 0, the handler replaces the shown list and keeps a full copy in
 * allRequests; for what 1, it shows a toast and the empty text. The search watcher rebuilds
 * requests from allRequests on each edit, and RequestAdapter renders that same list instance. A
 * result code of 500 from a child activity and a broadcast with isNewRelationship set both reload
 * the requests, and the first also broadcasts an all-friends refresh.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.NewFriendInfoActivity;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.widget.RelationshipSidebar;

import java.util.ArrayList;
import java.util.List;

public class NewRelationshipFragment extends Fragment {

    /**
     * The session's phone number is sent with every request load and passed to each child
     * activity.
     */
    private UserBean userSession;   //用户信息
    private View rootView;

    private ListView friendListView; //列表
    private RelationshipSidebar sidebar; //右侧字母标签
    private TextView emptyText;  //空列表提示
    private EditText searchEdit; //搜索文本框

    private RequestAdapter adapter; //适配器
    /**
     * This is the list shown on screen; RequestAdapter holds this same instance, so it is only
     * emptied and refilled in place, never reassigned after initViews.
     */
    private List<RequestAddFriendBean> requests;  //加好友请求数据
    /**
     * This is an unfiltered copy of the last non-empty load, which search restores from; it stays
     * null until such a load arrives.
     */
    private List<RequestAddFriendBean> allRequests; //所有加好友请求数据

    private FriendDao repository;   //好友数据仓库
    private RelationshipReceiver receiver;  //广播接收者

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; every
     * message first hides the loading dialog.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            LoadingDialogs.hideLoading();
            switch (msg.what) {
                case 0:
                    List<RequestAddFriendBean> list = (List<RequestAddFriendBean>) msg.obj;
                    // A null or empty result leaves the rows already shown in place.
                    if (list != null && list.size() > 0) {
                        // removeAll of itself empties the list in place, so the adapter's
                        // reference stays valid.
                        requests.removeAll(requests);
                        requests.addAll(list);
                        // The copy is taken before any filtering, so clearing the search brings
                        // back every loaded request.
                        allRequests = new ArrayList<>(requests);
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(View.GONE);
                    }

                    // This covers a first load with no requests, because nothing earlier filled
                    // the list.
                    if (requests.size() <= 0) {
                        emptyText.setText("没有新关系通知");
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    // For a failed load, the current rows stay; only the toast and the empty
                    // message change.
                    Toast.makeText(rootView.getContext(), "无法获取新关系通知，请检查网络或稍后重试！", Toast.LENGTH_SHORT).show();
                    emptyText.setText("没有新关系通知");
                    emptyText.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.relationship_new_relationship_layout, container, false);

        initViews();
        bindListeners();
        setupSearch();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call in initViews, on the same rootView context.
        rootView.getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The value 500 is used as the request code for NewFriendInfoActivity and
        // AddFriendDialogActivity, and also as the result code that triggers a reload.
        if(requestCode == 500 && resultCode == 500){

           // Reloaded requests arrive through handler, which replaces the list and the allRequests
           // copy.
           FriendRequests.loadFriendRequests(userSession.getUserPhone(), "1", "200", handler);

            // The broadcast uses the AllFriendFragment action with IS_GET_ALLFRIEND set to true,
            // so receivers of that action can refresh their friend list.
            Intent intent = new Intent();
            intent.setAction("com.ilamp.app.relationship.AllFriendFragment");
            intent.putExtra("IS_GET_ALLFRIEND", true);
            rootView.getContext().sendBroadcast(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化
     */
    private void initViews() {

        // getActivity() is non-null here because this runs from onCreateView.
        ILampApplication application = (ILampApplication) getActivity().getApplication();
        userSession = application.getUserSession();
        repository = new FriendDao(rootView.getContext());

        friendListView = (ListView) rootView.findViewById(R.id.friend_listView);
        emptyText = (TextView) rootView.findViewById(R.id.not_contact);
        emptyText.setVisibility(View.GONE);
        sidebar = (RelationshipSidebar) rootView.findViewById(R.id.contactSidebar);
        searchEdit = (EditText) rootView.findViewById(R.id.search_editText);
        // The letter sidebar is hidden, because requests are not indexed by letter.
        sidebar.setVisibility(View.GONE);

        // handler reads requests and adapter, so both must be assigned before any message is
        // handled.
        FriendRequests.loadFriendRequests(userSession.getUserPhone(), "1", "100", handler);
        // The dialog is not cancelable; handler hides it on both what 0 and what 1.
        LoadingDialogs.showLoading(rootView.getContext(), "加载中", false);

        requests = new ArrayList<>();
        adapter = new RequestAdapter(requests);
        friendListView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ilamp.app.relationship.RelationshipMainActivity");

        receiver = new RelationshipReceiver();
        // The receiver is registered on rootView's context and removed in onDestroy.
        rootView.getContext().registerReceiver(receiver, filter);

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        friendListView.setOnItemClickListener((adapterView, view, i, l) -> onRequestClick(adapterView, view, i, l));
    }

    /**
     * 请求项被点击时
     */
    final void onRequestClick(AdapterView adapterView, View view, int i, long l) {

        // The position i maps straight into requests, because RequestAdapter renders this same
        // list in order.
        if (requests.size() > 0) {
            RequestAddFriendBean bean = requests.get(i);
            TextView action = (TextView) view.findViewById(R.id.action_textView);
            if (bean != null) {
                // The branch depends on the action text that getView wrote: "已添加" is set when the
                // status is not "0" or the sender is already a local friend.
                if (action.getText().toString().equals("已添加")) {
                    // An added sender who is in the local friend store opens FriendInfoActivity by
                    // phone; otherwise NewFriendInfoActivity is started for result 500, so
                    // returning with 500 reloads the requests.
                    if (repository.hasFriend(bean.getPhoneFrom())) {
                        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                        intent.putExtra("FRIEND_PHONE", bean.getPhoneFrom());
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getActivity(), NewFriendInfoActivity.class);
                        intent.putExtra("FRIENDS_BEAN", bean);
                        intent.putExtra("USER_PHONE", userSession.getUserPhone());
                        startActivityForResult(intent, 500);
                    }
                } else {
                    // Pending requests also open NewFriendInfoActivity with request code 500.
                    Intent intent = new Intent(getActivity(), NewFriendInfoActivity.class);
                    intent.putExtra("FRIENDS_BEAN", bean);
                    intent.putExtra("USER_PHONE", userSession.getUserPhone());
                    startActivityForResult(intent, 500);
                }
            }
        }
    }

    /**
     * 设置搜索栏
     */
    private void setupSearch() {

        // 为编辑框增加一个改变监听器
        searchEdit.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {

                // With nothing loaded yet, only the empty text's message changes; its visibility
                // and the list are left as they are.
                if (!ValueUtils.isEmpty(allRequests)) {
                    if (editable.length() == 0) {
                        // An empty query restores the full list.
                        requests.removeAll(requests);
                        requests.addAll(allRequests);
                        emptyText.setVisibility(View.INVISIBLE);
                    } else {
                        // The list is refilled from allRequests, and then each entry whose sender
                        // name does not contain the query is removed, ignoring case; for example,
                        // "an" keeps "Joan", since "JOAN" contains "AN".
                        requests.removeAll(requests);
                        requests.addAll(allRequests);
                        for (int i = 0; i < requests.size(); i++) {
                            if (!requests.get(i).getPhone_from().getUserName().toUpperCase().contains(editable.toString().toUpperCase())) {
                                requests.remove(i);
                                // Stepping i back re-checks the element that shifted into index i
                                // after the removal.
                                i--;
                            }
                        }
                        // The message names the query, so the user sees which search found
                        // nothing.
                        if (requests.size() == 0) {
                            emptyText.setText("没有搜到与  “" + editable.toString() + "”  相关通知信息");
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.INVISIBLE);
                        }

                    }
                    // The adapter is notified once, after the list has been fully rebuilt.
                    adapter.notifyDataSetChanged();
                } else {
                    if (editable.length() == 0) {
                        emptyText.setText("没有新关系通知");
                    } else {
                        emptyText.setText("没有搜到与  “" + editable.toString() + "”  相关通知信息");
                    }
                }
            }
        });
    }

    /**
     * 加好友适配器
     */
    public class RequestAdapter extends BaseAdapter{

        /**
         * This is the same list instance as the fragment's requests, so changes made by the
         * fragment show up after notifyDataSetChanged.
         */
        List<RequestAddFriendBean> requests;

        public RequestAdapter(List<RequestAddFriendBean> requests){
            this.requests = requests;
        }

        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Recycled rows are reused, so every child view below is reset for each position to
            // avoid showing an earlier row's state.
            if (view == null) {
                view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.relationship_new_relationship_item_layout, null);
            }
            LinearLayout indexLinearLayout = (LinearLayout) view.findViewById(R.id.index_grapheme_linearLayout);
            TextView indexTextView = (TextView) view.findViewById(R.id.index_grapheme);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.friend_info_relativeLayout);
            TextView alias = (TextView) view.findViewById(R.id.friend_alias);
            TextView friendPersonalizedSignature = (TextView) view.findViewById(R.id.friend_personalized_signature);
            TextView action = (TextView) view.findViewById(R.id.action_textView);
            ImageView head = (ImageView) view.findViewById(R.id.friend_portrait);
            TextView id = (TextView) view.findViewById(R.id.friend_phone);

            final RequestAddFriendBean bean = requests.get(i);

            // Only the first row shows the section header, with its own color and pixel text size.
            if (i == 0) {
                indexLinearLayout.setVisibility(View.VISIBLE);
                indexTextView.setText("新的关系");
                indexTextView.setTextColor(getResources().getColor(R.color.gray_9197a3));
                indexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp20));
            } else {
                indexLinearLayout.setVisibility(View.GONE);
            }

            id.setText(bean.getPhone_from().getUserPhone());
            // The HeadPicLve image is preferred, with HeadPic used only when it is null.
            if (bean.getPhone_from().getHeadPicLve() != null) {
                PictureUtils.loadImageFromString(bean.getPhone_from().getHeadPicLve(), head);
            } else {
                PictureUtils.loadImageFromString(bean.getPhone_from().getHeadPic(), head);
            }
            alias.setText(bean.getPhone_from().getUserName());
            friendPersonalizedSignature.setText(bean.getContent());

            // "同意添加" appears only for status "0" when the sender is not yet a local friend; every
            // other case gets the added style.
            if ("0".equals(bean.getStatus()) && !repository.hasFriend(bean.getPhone_from().getUserPhone())) {
                action.setText("同意添加");
                action.setTextColor(Color.WHITE);
                action.setBackgroundResource(R.drawable.contact_blue_radius_shape);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog receives both phones, the channel and the sign, and request
                        // code 500 makes onActivityResult reload the list when it returns 500.
                        Intent intent = new Intent(getActivity(), AddFriendDialogActivity.class);
                        intent.putExtra("userPhone", userSession.getUserPhone());
                        intent.putExtra("friendPhone", bean.getPhone_from().getUserPhone());
                        intent.putExtra("CHANNEL", bean.getChannel());
                        intent.putExtra("SGIN_FROM", bean.getSgin());
                        startActivityForResult(intent, 500);

                    }
                });
            } else {
                action.setTextColor(getResources().getColor(R.color.gray_9197A3));
                action.setText("已添加");
                // The listener, background and clickability are cleared, because a recycled row
                // may still carry the pending-request button.
                action.setBackground(null);
                action.setOnClickListener(null);
                action.setClickable(false);
            }
            return view;
        }
    }



    /**
     * 关系广播接收者
     */
    private class RelationshipReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // The default of false makes broadcasts on this action without the extra do nothing.
            boolean isNewRelationship = intent.getBooleanExtra("isNewRelationship", false);

            // This reload passes "1000" instead of the "100" used in initViews, and its result
            // goes through the same handler.
            if (isNewRelationship) {
                //刷新所有加好友请求
                FriendRequests.loadFriendRequests(userSession.getUserPhone(), "1", "1000", handler);
            }
        }
    }

}
