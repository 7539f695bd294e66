/*
 * Shows, in a vertical RecyclerView, the friends whose sign matches the GOOD_FRIEND relationship
 * value. onCreateView inflates the layout, and initViews wires up the list, shows a loading dialog
 * and at once calls subscribeFriends. loadFriends reads all friends from FriendDao on an io thread
 * and filters them by sign. It then either emits the filtered list once or throws a ParseException
 * when nothing matches. The result is observed on the main thread, where it hides the dialog and
 * is appended to the adapter, and onDestroyView cancels a load that is still running so no
 * callback reaches a destroyed view.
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodFriendFragment extends Fragment {


    private View rootView;

    private RecyclerView listView;  //列表

    private FriendDao repository;   //数据仓库
    private FriendListAdapter adapter;  //列表适配器

    private LinearLayout emptyView; //空白列表提诫视图

    /**
     * Holds the load started by subscribeFriends; onDestroyView unsubscribes it and resets it to
     * null.
     */
    private Subscription friendsSubscription;

    @Override
    public void onDestroyView() {
        // The dialog is hidden here only for an unfinished load, because both callbacks of a
        // finished load already hide it themselves.
        if (friendsSubscription != null && !friendsSubscription.isUnsubscribed()) {
            friendsSubscription.unsubscribe();
            LoadingDialogs.hideLoading();
        }
        friendsSubscription = null;
        super.onDestroyView();
    }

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
        // The adapter starts empty; loaded friends are later appended through adapter.getData().
        adapter = new FriendListAdapter(new ArrayList<>());
        adapter.init();
        listView.setAdapter(adapter);

        //关闭脚部加载更多
        adapter.setLoadMoreEnabled(false);
        // The dialog is shown before subscribing, so it is up before either callback can hide it.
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


         return Observable.<List<ResultsFriendListBean>>create(subscriber -> {

            // This runs on the io scheduler set below; the Handler is bound to the main looper, so
            // anything posted to it runs on the UI thread.
            ResultsFriendMainBean mainBeans = repository.loadFriends(new Handler(Looper.getMainLooper()));

             // Signs are compared as strings, so the enum value is turned into its decimal text;
             // if getValue() returned 2, only friends whose sign is "2" would pass.
             String sign = Integer.toString(EnumUtils.RelationshipEnum.GOOD_FRIEND.getValue());

            if(mainBeans != null && mainBeans.getFriend() != null && mainBeans.getFriend().size() > 0){

                List<ResultsFriendListBean> friends = mainBeans.getFriend();

                List<ResultsFriendListBean> temps = new ArrayList<>();

                for(ResultsFriendListBean friend : friends){

                    // Friends with a null sign are skipped rather than compared.
                    if(friend.getSgin() != null && friend.getSgin().equals(sign))
                        temps.add(friend);
                }

                if(temps.size() > 0){

                    subscriber.onNext(temps);
                    subscriber.onCompleted();
                    // The return keeps a successful emission from falling through to the throw
                    // below.
                    return;
                }
            }

            // This is reached for a null result, an empty friend list or no matching sign; RxJava
            // delivers the exception to the error callback in subscribeFriends.
            throw new ParseException("没有数据");
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 订阅好友数据
     */
    private void subscribeFriends(){

        friendsSubscription = loadFriends().observeOn(AndroidSchedulers.mainThread())
                .subscribe(friends -> {

                    LoadingDialogs.hideLoading();

                    emptyView.setVisibility(View.GONE);

                    // New friends are appended rather than replacing the list, so each successful
                    // load adds to what the adapter already holds.
                    adapter.getData().addAll(friends);
                    adapter.notifyDataSetChanged();
        }, throwable -> {

                    // Errors, including the no-data ParseException, are only logged and the dialog
                    // hidden; emptyView keeps its current visibility.
                    Logger.error(throwable);
                    LoadingDialogs.hideLoading();
        });
    }
}
