/*
 * Shows, in a vertical RecyclerView, the friends whose sign matches the A_LITTLE_FRIEND
 * relationship value. onCreateView inflates the layout, and initViews sets up the list, shows a
 * loading dialog and calls subscribeFriends. loadFriends runs queryFriends on an io thread, which
 * filters FriendDao's friends by sign and either emits the matches once or throws a
 * ParseException. Results are observed on the main thread and passed to showFriends, and failures
 * go to handleError. onDestroyView cancels an unfinished load and hides its dialog.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.adapter.FriendListAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LittleFriendFragment extends Fragment {

    private View rootView;
    /**
     * Holds the load started by subscribeFriends; onDestroyView unsubscribes it and resets it to
     * null.
     */
    private Subscription friendsSubscription;

    @Override
    public void onDestroyView() {
        // The dialog is hidden here only for an unfinished load, because showFriends and
        // handleError already hide it when a load ends.
        if (friendsSubscription != null && !friendsSubscription.isUnsubscribed()) {
            friendsSubscription.unsubscribe();
            LoadingDialogs.hideLoading();
        }
        friendsSubscription = null;
        super.onDestroyView();
    }

    private RecyclerView listView;  //列表


    private FriendDao repository;  //数据库操作对象
    private FriendListAdapter adapter;  //列表适配器

    private LinearLayout emptyView; //空白列表提诫视图

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_look_relationship, container, false);
        initViews();
        initListeners();
        return rootView;
    }


    /**
     * 初始化控件
     */
    private void initViews() {

        listView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.not_data_show_ll);
        repository = new FriendDao(rootView.getContext());

        //初始化列表
        listView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty; showFriends later appends to it through adapter.getData().
        adapter = new FriendListAdapter(new ArrayList<ResultsFriendListBean>());
        adapter.init();
        listView.setAdapter(adapter);

        //关闭脚部加载更多
        adapter.setLoadMoreEnabled(false);
        // The dialog is shown before subscribing, so it is up before showFriends or handleError
        // can hide it.
        LoadingDialogs.showLoading(rootView.getContext(), "加载中", true);

        subscribeFriends();
    }

    /**
     * 绑定事件
     */
    private void initListeners() {

    }



    /**
     * 加载好友列表
     */
    private Observable<List<ResultsFriendListBean>> loadFriends() {


         // queryFriends runs inside the subscription on the io scheduler, so the database read
         // stays off the UI thread.
         return Observable.<List<ResultsFriendListBean>>create(subscriber -> queryFriends(subscriber))
                 .subscribeOn(Schedulers.io());
    }

    /**
     * 查询好友
     */
    void queryFriends(Subscriber subscriber){


        // The Handler is bound to the main looper, so anything FriendDao posts to it runs on the
        // UI thread.
        ResultsFriendMainBean mainBeans = repository.loadFriends(new Handler(Looper.getMainLooper()));

        // Signs are compared as strings; if getValue() returned 3, only friends whose sign is
        // exactly "3" would be kept.
        String sign = Integer.toString(EnumUtils.RelationshipEnum.A_LITTLE_FRIEND.getValue());

        if(mainBeans != null && mainBeans.getFriend() != null && mainBeans.getFriend().size() > 0){

            List<ResultsFriendListBean> friends = mainBeans.getFriend();

            List<ResultsFriendListBean> temps = new ArrayList<>();

            for(ResultsFriendListBean friend : friends){

                // Friends with a null sign are skipped rather than compared.
                if(friend.getSgin() != null && friend.getSgin().equals(sign))
                    temps.add(friend);
            }

            if(temps.size() > 0){

                // A single list is emitted, followed by completion; the return prevents falling
                // through to the throw.
                subscriber.onNext(temps);
                subscriber.onCompleted();
                return;
            }
        }

        // This is reached for a null result, an empty list or no match; the exception reaches
        // handleError through the subscription's error callback.
        throw new ParseException("没有数据");

    }

    /**
     * 订阅好友数据
     */
    private void subscribeFriends(){

        // Observing on the main thread lets showFriends touch views safely from the callback.
        friendsSubscription = loadFriends().observeOn(AndroidSchedulers.mainThread())
                .subscribe(friends -> showFriends(friends), throwable -> handleError(throwable));
    }

    /**
     * 显示好友数据
     */
    void showFriends(List friends) {

        LoadingDialogs.hideLoading();

        emptyView.setVisibility(View.GONE);

        // Friends are appended, so a second successful load would add to the rows already shown.
        adapter.getData().addAll(friends);
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理异常
     */
    static void handleError(Throwable throwable){

        // The method is static and uses no fragment state: it logs and hides the dialog, and
        // leaves emptyView unchanged.
        Logger.error(throwable);
        LoadingDialogs.hideLoading();
    }
}
