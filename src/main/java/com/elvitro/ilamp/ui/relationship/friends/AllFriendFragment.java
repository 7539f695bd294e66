/*
 * Shows the user's friends in a searchable list with an alphabetic sidebar, and keeps that list in
 * step with the local friend cache. FriendDao.loadFriends posts its result to handler, which fills
 * the shared friends list and the allFriends snapshot, sets the friend and relationship counts,
 * and saves network results back to the cache. The search watcher rebuilds friends from allFriends
 * and filters it, and the next sidebar touch sorts and groups it through groupByLetter.
 * FriendAdapter reads the same friends list object, so each of these paths changes that list in
 * place and then calls notifyDataSetChanged. A broadcast with IS_GET_ALLFRIEND set makes
 * FriendSyncReceiver reload from the cache.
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PinyinComparator;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.widget.RelationshipSidebar;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：全部好友
 */
public class AllFriendFragment extends Fragment {

    private FriendAdapter friendAdapter;
    private RelationshipSidebar sidebar;
    /**
     * Request code passed to startActivityForResult when a list row opens FriendInfoActivity.
     */
    private static int REQUEST_FRIEND_INFO = 666;
    /**
     * Created in initViews; loadFriends reports back only through handler, both on the first load
     * and on each sync broadcast.
     */
    private FriendDao friendCache;

    private TextView friendCountView;

    private TextView relationshipCountView;

    private EditText searchEditText;

    private String searchText;

    private ListView friendListView;

    private UserBean userData;

    private TextView emptyView;

    /**
     * The list the adapter displays; it is the same object handed to FriendAdapter, so it is only
     * ever cleared and refilled, never reassigned.
     */
    private List<ResultsFriendListBean> friends;

    private RelativeLayout relationshipCountLayout;

    private View rootView;

    /**
     * Copy of the last non-empty loaded list; every keystroke in the search rebuilds friends from
     * it, and while it is null or empty the search only changes the empty-view text.
     */
    private List<ResultsFriendListBean> allFriends;

    //列表是否被分组
    private boolean indexed = false;
    //接收刷新好友列表的FriendSyncReceiver广播
    private FriendSyncReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.relationship_all_friend_layout, container, false);
        initViews();
        setListeners();
        setupSearch();

        return rootView;
    }



    /**
     * 注销广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews on the same context; because it runs in
        // onDestroy and not onDestroyView, the receiver stays registered while only the view is
        // torn down.
        rootView.getContext().unregisterReceiver(receiver);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        friendCache=new FriendDao(getActivity());
        friendListView = (ListView) rootView.findViewById(R.id.friend_listView);
        searchEditText = (EditText) rootView.findViewById(R.id.search_editText);
        relationshipCountView = (TextView) rootView.findViewById(R.id.relationship_count_textView);
        friendCountView = (TextView) rootView.findViewById(R.id.friend_count_textView);
        sidebar = (RelationshipSidebar) rootView.findViewById(R.id.contactSidebar);
        emptyView = (TextView) rootView.findViewById(R.id.not_friend);
        relationshipCountLayout = (RelativeLayout) rootView.findViewById(R.id.relationship_count_layout);
        userData = ((ILampApplication) getActivity().getApplication()).getUserSession();
        //设置空的条目适配器
        friends = new ArrayList<ResultsFriendListBean>();
        // The adapter keeps this very list, so later changes to friends appear after
        // notifyDataSetChanged.
        friendAdapter = new FriendAdapter(friends);
        friendListView.setAdapter(friendAdapter);

        //从缓存中找数据
        this.friendCache.loadFriends(handler);

        //注册刷新好友列表的广播
        if (receiver != null) {
            // Only reached when onCreateView runs again on the same instance, so the earlier
            // receiver is not left registered beside the new one.
            rootView.getContext().unregisterReceiver(receiver);
        }
        receiver = new FriendSyncReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this exact action, and the intent also needs IS_GET_ALLFRIEND set to
        // true to trigger a reload.
        intentFilter.addAction("com.ilamp.app.relationship.AllFriendFragment");
        rootView.getContext().registerReceiver(receiver,intentFilter);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto friends because letter and status headers are drawn
                // inside the row views, not as separate list rows.
                ResultsFriendListBean user = friends.get(position);
                if (user != null) {
                    Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                    // FriendInfoActivity receives only the friend's phone number to identify the
                    // friend.
                    intent.putExtra("FRIEND_PHONE", user.getfPhone().getUserPhone());
                    startActivityForResult(intent, REQUEST_FRIEND_INFO);
                }
            }
        });
        sidebar.setOnLetterChangeListener(letter -> {
                    //滚动到该字母所在的位置
                    scrollToLetter(letter);
                }
        );

        // The handler casts the host to RelationshipMainActivity and selects its page 4, so the
        // cast fails if the fragment sits in any other activity.
        relationshipCountLayout.setOnClickListener(view -> openRelationshipTab(view));
    }

    /**
     * 根据字母滚动到指定位置
     * @param letter 字母
     */
    final void scrollToLetter(String letter) {
        Logger.log(letter);

        // Any sidebar value other than a single A–Z letter or # is only logged.
        if (letter.matches("[A-Z]")||letter.equals("#")) {

            // Grouping happens on the first sidebar touch after each load or search. groupByLetter removes entries
            // from friends as it matches them, so adding its result back leaves friends holding
            // the sorted list. indexed then switches the adapter to letter headers.
            if(!indexed){
            friends.addAll(groupByLetter(friends));
            friendAdapter.notifyDataSetChanged();}

            // Scans the whole list and selects every row flagged as a group start with this
            // letter, so the last such row wins; a letter with no flagged row leaves the scroll
            // position unchanged.
            for (int i = 0; i < friends.size(); i++) {


                if (friends.get(i).getfPhone().isUserCapitalFlag()) {
                    if(friends.get(i).getfPhone().getUserCapital().equals(letter)) {
                        friendListView.setSelection(i);
                    }
                }
            }
        }
    }

    /**
     * 打开指定选项卡
     */
    private void openRelationshipTab(View view) {
        ((RelationshipMainActivity) getActivity()).selectPage(4);
    }

    /**
     * 设置搜索栏
     */
    private void setupSearch() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!(ValueUtils.isEmpty(allFriends))) {
                    searchText = s.toString();
                    // Any new text drops the letter grouping, so rows show the status header again
                    // until the next sidebar touch.
                    indexed = false;
                    if (s.length() == 0) {
                        // removeAll called with the list itself empties it, the same as clear.
                        friends.removeAll(friends);
                        friends.addAll(allFriends);
                        emptyView.setVisibility(View.INVISIBLE);
                    } else {
                        friends.removeAll(friends);
                        friends.addAll(allFriends);
                        // Filters on the account user name only, ignoring remarks and case; for
                        // "an" with Ann, Bob, Dan, Bob is removed and i steps back so the element
                        // shifted into its slot is still tested, leaving Ann and Dan.
                        for(int i=0;i<friends.size();i++){
                            if(!(friends.get(i).getfPhone().getUserName().toUpperCase().contains(s.toString().toUpperCase()))){
                                friends.remove(i);
                                i--;
                            }
                        }


                    if (friends.size() == 0) {
                        emptyView.setText("没有找到 \"" + s.toString() + "\" 的好友");
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
                  friendAdapter.notifyDataSetChanged();

                } else {
                    // With nothing loaded, only the text changes; the empty view's visibility is
                    // left as it is.
                    if (s.length() == 0) {
                        emptyView.setText("没有好友");
                    } else {
                        emptyView.setText("没有找到 \"" + s.toString() + "\" 的好友");
                    }
                }
            }
        });
    }


    /**
     * 将好友列表按名字拼音首字母排序，并标记每个字母分组的第一项
     * @param friends 待排序的好友列表，处理过的好友会从中移除
     * @return 排序分组后的列表
     */
    public ArrayList<ResultsFriendListBean> groupByLetter(List<ResultsFriendListBean> friends) {

        // Set before sorting so the adapter switches to letter headers on the notify that follows
        // in scrollToLetter.
        indexed=true;
        List<String> mContactsStr = new ArrayList<String>();
        // Maps each lowercased display key to the phones of all friends with that key, in list
        // order, so friends sharing a name or remark each keep their own entry.
        Map<String, List<String>> fPhones = new HashMap<String, List<String>>();
        for(int i=0;i<friends.size();i++) {//将好友名字存入列表，好友电话为参照存入fPhones列表
            ResultsFriendListBean friend = friends.get(i);
            String str;
            // An empty remark is treated like a missing one.
            if (friend.getRemarks()!=null && !friend.getRemarks().isEmpty()) {
                str = friend.getRemarks().toLowerCase();
            } else { //没有备注时使用用户名

                str= friends.get(i).getfPhone().getUserName().toLowerCase();
            }
            mContactsStr.add(i, str);
            if (!fPhones.containsKey(str)) {
                fPhones.put(str, new ArrayList<String>());
            }
            fPhones.get(str).add(friend.getfPhone().getUserPhone());
        }
        // Only the name keys are sorted; each friend is recovered below through the phone queue of
        // its key.
        Collections.sort(mContactsStr, new PinyinComparator());
        ArrayList<ResultsFriendListBean> friendLists = new ArrayList<>();

        for (int i=0;i<mContactsStr.size();i++){
            // The group letter is the first pinyin character, lowercased; anything outside a–z
            // goes into the # group below.
            String initial=PinyinComparator.toPinyin(mContactsStr.get(i)).substring(0,1).toLowerCase(); //好友首字母
            String phone;
            ResultsFriendListBean match = null;
            // Taking phones from the front keeps friends with the same key in their input order:
            // for key "li" with phones [p1, p2], the first sorted "li" gets p1 and the second gets
            // p2.
            phone=fPhones.get(mContactsStr.get(i)).remove(0); //获取对应的好友电话
            for(int j=0;j<friends.size();j++){
                // Each matched friend is removed from the input, so the caller's list shrinks as
                // the result grows and is empty once every key is used.
                if(phone.equals(friends.get(j).getfPhone().getUserPhone())){ //排序好的概况好友列表要和对应的好友信息相匹配
                    match=friends.get(j);
                    friends.remove(friends.get(j));
                    break;
                }
            }
            if(initial.matches("[a-z]")) { //检查首字符拼音是否合法

                match.getfPhone().setUserCapital(initial.toUpperCase());
                if (i != 0) {
                    //比较与上一个字母是否相同
                    String preliminary= PinyinComparator.toPinyin(mContactsStr.get(i - 1)).substring(0,1);
                    String preliminarys=preliminary.toUpperCase();
                    String divided=PinyinComparator.toPinyin(mContactsStr.get(i)).substring(0,1);
                    String dividedp=divided.toUpperCase();
                    // A row starts a new group only when its initial is strictly greater than the
                    // previous row's, so initials A, A, B give the flags true, false, true.
                    if (dividedp.compareTo(preliminarys) > 0) { //比较好友首字母是否与上一个相同
                        match.getfPhone().setUserCapitalFlag(true);
                    } else {
                        match.getfPhone().setUserCapitalFlag(false);
                    }
                }else{
                    match.getfPhone().setUserCapitalFlag(true);
                }
            }else {
                match.getfPhone().setUserCapital("#");
                // Within the # group, only a row at index 0 gets a header flag.
                if (i != 0) {
                    match.getfPhone().setUserCapitalFlag(false);
                } else {
                    match.getfPhone().setUserCapitalFlag(true);
                }
            }
            friendLists.add(match);
        }

            //把#放到最后
            for (int i = 0; i < friendLists.size(); i++) {
                // Always reads index 0: each leading # row is moved to the end, keeping its order
                // and flag, until a lettered row reaches the front, so [#x, #y, Ann] becomes [Ann,
                // #x, #y] after two moves and a break.
                ResultsFriendListBean item = friendLists.get(0);
                if (item.getfPhone().getUserCapital().equals("#")) {
                    friendLists.remove(item);
                    friendLists.add(item);
                } else {
                    break;
                }
            }


        return friendLists;
    }

    /**
     * Created with the fragment, before initViews passes it to loadFriends; messages run on the
     * thread whose Looper was current at construction, and each one hides the loading dialog
     * first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            LoadingDialogs.hideLoading();

            // what 0 carries a list fetched from the network, 1 a failed network load, 100 the
            // cached list, and 101 a single friend, which is only logged.
            switch (msg.what) {
                case 0:

                    ResultsFriendMainBean user = (ResultsFriendMainBean) msg.obj;
                    if (user != null && user.getFriend() != null) {
                        Logger.log("从网络获取所有好友");

                        // Decoded with the platform default charset and placed before both count
                        // labels.
                        byte[] bytes = {(byte) 0xe2, (byte) 0x97, (byte) 0x89, 0, 0, 0};

                        // Clears first, like case 100, so a list arriving here replaces what is
                        // already shown.
                        friends.clear();
                        friends.addAll(user.getFriend());
                        indexed=false;
                        friendCountView.setText(new String(bytes) + " " + String.valueOf(friends.size()) + "好友");
                        relationshipCountView.setText(new String(bytes) + " " + user.getNumber() + "关系朋友");
                        friendAdapter.notifyDataSetChanged();
                        // The snapshot is taken after the list is filled, so later searches filter
                        // from a copy rather than from the live list.
                        allFriends=new ArrayList<>(friends);
                        emptyView.setVisibility(View.GONE);

                        //保存同步的好友列表
                        friendCache.saveFriends(user);

                    }
                    break;
                case 1:
                    // Only a toast; the list keeps whatever it was showing.
                    Toast.makeText(rootView.getContext(), "无法获取好友，请检查网络或稍后重试！", Toast.LENGTH_SHORT).show();
                    break;

                case 100:
                    //从本地缓存获取到所有好友
                    ResultsFriendMainBean userCache = (ResultsFriendMainBean) msg.obj;

                    byte[] bytes = {(byte) 0xe2, (byte) 0x97, (byte) 0x89, 0, 0, 0};
                    // An empty cached list takes the else branch, the same as a missing one, while
                    // case 0 accepts an empty list.
                    if(userCache!=null&&userCache.getFriend()!=null&&userCache.getFriend().size()>0){

                        Logger.log("从本地缓存获取所有好友");
                    friends.clear();
                    friends.addAll(userCache.getFriend());
                    indexed=false;
                    friendCountView.setText(new String(bytes) + " " + String.valueOf(friends.size()) + "好友");
                    relationshipCountView.setText(new String(bytes) + " " + userCache.getNumber() + "关系朋友");
                    friendAdapter.notifyDataSetChanged();
                    allFriends=new ArrayList<>(friends);
                    emptyView.setVisibility(View.GONE);
                    } else{


                        // Shows a count of 0 and the empty view; the relationship count changes
                        // only when a bean came back at all.
                        friends.clear();
                        indexed=false;
                        friendCountView.setText(new String(bytes) + " " + String.valueOf(friends.size()) + "好友");
                        if (userCache != null) {
                            relationshipCountView.setText(new String(bytes) + " " + userCache.getNumber() + "关系朋友");
                        }
                        friendAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    break;

                case 101:
                    ResultsFriendListBean friend = (ResultsFriendListBean) msg.obj;
                    Logger.log("\u6d60\u5ea2\u6e70\u9366\u626e\u7d26\u701b\u6a3f\u5e4f\u9359\u6827\u5d1f\u6d93\ue044\u30bd\u9359\u5a89item=" + friend.getfPhone());
                    if(friend.getfPhone()!=null) {
                    }


                    break;

            }
        }
    };

    /**
     * 转换时间格式
     * @param timeStr 被转化的时间
     * @return 格式化的时间区间
     */
    private String formatTime(String timeStr) {
        //定义日期格式
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        //定义显示的日期格式
        SimpleDateFormat outFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        //定义显示的时间格式
        SimpleDateFormat outFormat2 = new SimpleDateFormat("HH:mm");
        // Returned unchanged when timeStr does not parse as yyyy-MM-dd HH:mm:ss.
        String ret="未知";
        try {
            //将原始日期字符串转换为Date类型
            Date date = format.parse(timeStr);
            //获取当前日期
            Date now = new Date();
            //若是今天，则显示"今天"加时间
            if (outFormat1.format(date).equals(outFormat1.format(now))) {
                // The same-day test compares the yyyy/MM/dd renderings, so anything from today
                // shows 今天 plus HH:mm and any other day shows only the date.
                ret="今天"+outFormat2.format(date);
            } else {
                ret= outFormat1.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @SuppressLint("DefaultLocale")
    public class FriendAdapter extends BaseAdapter {

        /**
         * Same list object as the fragment's friends field, which this field hides inside the
         * adapter.
         */
        List<ResultsFriendListBean> friends;

        public FriendAdapter(List<ResultsFriendListBean> friends) {
            this.friends = friends;
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the friend; the click listener reads friends directly
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View itemView, ViewGroup parent) {
            Logger.log("position=="+position);

            ViewHolder viewHolder = null;


            if (itemView == null) {
                // Views are looked up once per new row; recycled rows reuse the holder stored in
                // the tag.
                itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.relationship_all_friend_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.indexLayout = (LinearLayout) itemView.findViewById(R.id.index_grapheme_linearLayout);
                viewHolder.indexText = (TextView) itemView.findViewById(R.id.index_grapheme);
                viewHolder.aliasText = (TextView) itemView.findViewById(R.id.friend_alias);
                viewHolder.signatureText = (TextView) itemView.findViewById(R.id.friend_personalized_signature);
                viewHolder.statusTimeText = (TextView) itemView.findViewById(R.id.friend_status_time);
                viewHolder.portraitView = (RoundImageView) itemView.findViewById(R.id.friend_portrait_roundImageView);
                viewHolder.phoneText = (TextView) itemView.findViewById(R.id.friend_phone);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            ResultsFriendListBean item = friends.get(position);

            viewHolder.signatureText.setText(item.getfPhone().getStatus());
            // getUpdateDate must hold a numeric string because Long.valueOf parses it; the value
            // then goes through DateUtils.formatDateTime and formatTime.
            viewHolder.statusTimeText.setText("状态["+formatTime(DateUtils.formatDateTime(Long.valueOf(item.getfPhone().getUpdateDate())))+"]");
            viewHolder.phoneText.setText(item.getfPhone().getUserPhone());

            // Set on every bind, so a recycled portrait also shows square and without a border.
            viewHolder.portraitView.setOval(false);
            viewHolder.portraitView.setCornerRadius(0.0F);
            viewHolder.portraitView.setBorderWidth(0.0F);

            if(item.getfPhone().getHeadPic()!=null){
                PictureUtils.loadImageFromString(item.getfPhone().getHeadPic(),viewHolder.portraitView);
            }

            // Header visibility is set in every branch because a recycled row may still show an
            // earlier header.
            if(indexed){
                if (friends.get(position).getfPhone().isUserCapitalFlag()) {
                    viewHolder.indexText.setText(friends.get(position).getfPhone().getUserCapital());
                    viewHolder.indexLayout.setVisibility(View.VISIBLE);
                    viewHolder.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
                    viewHolder.indexText.setTextColor(Color.BLACK);
                } else {
                    viewHolder.indexLayout.setVisibility(View.GONE);
                }
            } else{
                // Without grouping, only the first row shows the gray 最新状态 header.
                if(position==0){
                    viewHolder.indexLayout.setVisibility(View.VISIBLE);
                    viewHolder.indexText.setText("最新状态");
                    viewHolder.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp20));
                    viewHolder.indexText.setTextColor(getResources().getColor(R.color.gray_9197a3));
                } else{
                    viewHolder.indexLayout.setVisibility(View.GONE);
                }
                }
            //确定好友的显示名称
            if(item.getRemarks()==null||item.getRemarks().isEmpty()){
                // An empty remark counts as none here, as it does for the sort key in
                // groupByLetter.
                viewHolder.aliasText.setText(item.getfPhone().getUserName());
            }else{
                viewHolder.aliasText.setText(item.getRemarks());
            }


            return itemView;
        }

        public class ViewHolder {
            LinearLayout indexLayout;
            TextView indexText;
            TextView aliasText;
            TextView signatureText;
            TextView statusTimeText;
            RoundImageView portraitView;
            TextView phoneText;
        }
    }

    private class FriendSyncReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without this extra, or with it set to false, are ignored.
            boolean b = intent.getBooleanExtra("IS_GET_ALLFRIEND", false);

            //重新读取好友列表
            if(b){
                // Reloads through the same handler, so the result replaces the list and clears the
                // grouping.
                friendCache.loadFriends(handler);

            }
        }
    }

}
