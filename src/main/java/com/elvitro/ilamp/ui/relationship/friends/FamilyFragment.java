/*
 * Shows, in a vertical list, the friends whose sign equals the family relationship value. initView
 * wires the list, shows a loading dialog and subscribes. FamilyLoadAction runs filterFamilyFriends
 * on an IO scheduler, and observeOn hands the result and any error to the two actions given to
 * subscribe on the main thread. onDestroyView cancels a load that has not finished.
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

public class FamilyFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private FriendDao friendRepository;
    private FriendListAdapter friendAdapter;
    /**
     * Kept so onDestroyView can cancel an unfinished load. It is cleared there so a later view
     * starts without it.
     */
    private Subscription familySubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_look_relationship, container, false);
        initView();
        setUp();
        return rootView;
    }

    //初始化数据
    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.not_data_show_ll);
        friendRepository = new FriendDao(rootView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Empty until showFamily appends to it; each onCreateView makes a new adapter.
        friendAdapter = new FriendListAdapter(new ArrayList<>());
        friendAdapter.init();
        recyclerView.setAdapter(friendAdapter);
        friendAdapter.setLoadMoreEnabled(false);// 关闭加载更多功能
        LoadingDialogs.showLoading(rootView.getContext(), "加载中", true);
        //加载家人数据并处理显示
        loadFamily();
    }

    private void setUp() {
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late result from reaching the success action after the views are
        // gone. The dialog is hidden here because no callback will run to do it.
        if (familySubscription != null && !familySubscription.isUnsubscribed()) {
            familySubscription.unsubscribe();
            LoadingDialogs.hideLoading();
        }
        familySubscription = null;
        super.onDestroyView();
    }

    private Observable<List<ResultsFriendListBean>> buildFamilyObservable() {
        // Deferred: the store is read only when loadFamily subscribes, and subscribeOn keeps that
        // read and the filter off the main thread.
        return Observable.create(FamilyLoadAction.create(this))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the matched list once and then completes. A null or empty store, or one with no match,
     * is thrown as ParseException so the error action handles it. For example, with tag "4",
     * items signed "4", "1" and "4" yield two rows.
     */
    void filterFamilyFriends(Subscriber<? super List<ResultsFriendListBean>> subscriber) {
        ResultsFriendMainBean bean = friendRepository.loadFriends(new Handler(Looper.getMainLooper()));
        // Compared as text because each item's sign is a string.
        String tag = Integer.toString(EnumUtils.RelationshipEnum.FAMILY_RELATIVESA.getValue());
        if (bean == null || bean.getFriend() == null || bean.getFriend().size() <= 0) {
            throw new ParseException("没有数据");
        }
        List<ResultsFriendListBean> tempBeans = bean.getFriend();
        List<ResultsFriendListBean> resultBeans = new ArrayList<>();
        for(ResultsFriendListBean item : tempBeans){
            // A null sign never matches.
            if ((item.getSgin() != null && item.getSgin().equals(tag))) {
                resultBeans.add(item);
            }
        }
        if (resultBeans.size() > 0) {
            //进行处理显示
            subscriber.onNext(resultBeans);
            subscriber.onCompleted();
        } else {
            throw new ParseException("没有数据");
        }
    }

    private void loadFamily() {
        // Results and errors are observed on the main thread, where views may change.
        familySubscription = buildFamilyObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LittleFriendSuccessAction.create(this), LittleFriendErrorAction.getInstance());
    }

    void showFamily(List<ResultsFriendListBean> resultBeans) {
        LoadingDialogs.hideLoading();
        emptyLayout.setVisibility(View.GONE);
        // Appends rather than replaces, then redraws all rows; the empty layout is hidden only on
        // this success path.
        friendAdapter.getData().addAll(resultBeans);
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * This method is static and has no view access, so it only logs and hides the dialog.
     */
    static void onLoadError(Throwable throwable) {
        Logger.e(throwable);
        LoadingDialogs.hideLoading();
    }

}
