/*
 * Lists the friends whose sign matches the strange-friend relationship value. On view creation the
 * list and adapter are set up, a loading dialog is shown, and an RxJava load is subscribed.
 * fetchStrangeFriends reads and filters friends from FriendDao on the io scheduler. showFriends
 * then appends the result on the main thread, or logLoadError logs the failure. The subscription
 * is kept so onDestroyView can cancel a load that is still running.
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

public class StrangeFriendListFragment extends Fragment
{
    private View rootView;
    /**
     * Set by loadFriends and cleared by onDestroyView.
     */
    private rx.Subscription friendsSubscription;

    @Override
    public void onDestroyView() {
        // A cancelled load never reaches showFriends or logLoadError, the two places that hide the
        // loading dialog, so it is hidden here instead.
        if (friendsSubscription != null && !friendsSubscription.isUnsubscribed()) {
            friendsSubscription.unsubscribe();
            LoadingDialogs.hideLoading();
        }
        friendsSubscription = null;
        super.onDestroyView();
    }
    private RecyclerView friendRecyclerView;
    private LinearLayout emptyView;
    private FriendListAdapter friendAdapter;
    private FriendDao friendDataManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.layout_look_relationship, container, false);

        initViews();

        setupListeners();

        return rootView;
    }


    private void initViews()
    {
        friendRecyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.not_data_show_ll);
        friendDataManager = new FriendDao(rootView.getContext());
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty. showFriends later appends to the list returned by getData.
        friendAdapter = new FriendListAdapter(new ArrayList<ResultsFriendListBean>());
        friendAdapter.init();
        friendRecyclerView.setAdapter(friendAdapter);

        // Loading more is turned off because the whole result arrives in a single emission.
        friendAdapter.setLoadMoreEnabled(false);

        // Shown before loadFriends so it covers the whole load. It is hidden by showFriends,
        // logLoadError or onDestroyView.
        LoadingDialogs.showLoading(rootView.getContext(), "加载中", true);

        loadFriends();
    }

    private void setupListeners()
    {
    }

    /**
     * Nothing runs until subscribe is called. Each subscription calls fetchStrangeFriends again on
     * an io thread.
     */
    private rx.Observable<List<ResultsFriendListBean>> createLoadObservable()
    {
        return rx.Observable.create(LoadFriendsOnSubscribe.create(this))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 加载好友
     */
    private void loadFriends()
    {
        // Results are observed on the main thread because showFriends changes views.
        friendsSubscription = createLoadObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ShowFriendsAction.create(this),
                        LogLoadErrorAction.getInstance());
    }

    /**
     * The sign is compared as text against the decimal string of the enum value. Friends whose
     * sign is null are skipped. When there are no friends or none match, ParseException is thrown
     * before onNext, so showFriends is never reached.
     */
    void fetchStrangeFriends(rx.Subscriber subscriber)
    {
        // This runs on the io thread, so the FriendDao read does not block the UI thread.
        ResultsFriendMainBean appFriends = friendDataManager.loadFriends(new Handler(Looper.getMainLooper()));

        // 分组
        String sing = Integer.toString(EnumUtils.RelationshipEnum.STRANGE_FRIEND.getValue());

        if (appFriends != null && appFriends.getFriend() != null && appFriends.getFriend().size() > 0)
        {
            List<ResultsFriendListBean> friends = appFriends.getFriend();

            List<ResultsFriendListBean> familys = new ArrayList<>();

            for (ResultsFriendListBean friend : friends)
            {
                if (friend.getSgin() != null && friend.getSgin().equals(sing))
                    familys.add(friend);
            }

            if (familys.size() > 0)
            {
                // onNext fires once with the whole filtered list. For example, 2 matches out of 10
                // friends produce one list of 2.
                subscriber.onNext(familys);

                // 完成加载
                subscriber.onCompleted();
            }
            else
                throw new ParseException("没有数据");
        }
        else
            throw new ParseException("没有数据");
    }

    /**
     * The friends are appended to whatever the adapter already holds.
     */
    void showFriends(List<ResultsFriendListBean> friends)
    {
        LoadingDialogs.hideLoading();
        emptyView.setVisibility(View.GONE);

        friendAdapter.getData().addAll(friends);
        friendAdapter.notifyDataSetChanged();
    }

    // 处理数据加载异常
    static void logLoadError(Throwable error)
    {
        Logger.error(error);
        LoadingDialogs.hideLoading();
    }
}
