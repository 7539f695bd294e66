/*
 * Loads the user's relationship friends, stores their count and shows them grouped by province,
 * with friends lacking a province first and the other groups ordered by size. initViews attaches
 * an empty adapter and starts the request. onFriendsLoaded fills the grouping fields and appends
 * the groups to the adapter's data, while onLoadFailed only reports the error.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.local.FriendCountStore;
import com.elvitro.ilamp.data.remote.ApiResponse;
import com.elvitro.ilamp.data.repository.UserRemoteRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.relationship.adapter.RelationshipFriendAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 关系好友界面
 */
public class RelationshipFriendActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TextView mCountText;
    private RelationshipFriendAdapter mAdapter;
    /**
     * Filled from mProvinceMap in onFriendsLoaded, then sorted and copied into the adapter's data.
     */
    private List<List<ResultsUserBean>> mGroups = new ArrayList<>();
    /**
     * Maps each non-empty province name to its friends, in the order they arrived.
     */
    private Map<String, List<ResultsUserBean>> mProvinceMap = new HashMap<>();
    private List<ResultsUserBean> mUnknownProvinceFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relationship_friend_layout);
        initViews();
        showLoading();
    }

    /**
     * 初始化界面布局
     */
    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerView);
        mCountText = (TextView) findViewById(R.id.count_tv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new RelationshipFriendAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // 关闭动画
        mAdapter.setAnimationEnabled(false);
        // bindToLifecycle stops delivery once the screen is gone, and results are handled on the
        // main thread because both handlers touch views.
        UserRemoteRepository
                .getRelationshipFriends()
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFriendsLoaded,
                        this::onLoadFailed);
    }

    private void onFriendsLoaded(ApiResponse apiResponse) {
        // 关闭等待加载框
        dismissLoading();

        // The response data is cast to a list of friends. The count shown and stored is the size
        // of the whole list, including friends without a province.
        List<ResultsUserBean> friends = (List<ResultsUserBean>) apiResponse.getData();
        // 存储好友数量
        FriendCountStore.saveCount(friends.size());
        mCountText.setText(friends.size() + " 位关系朋友");

        Set<String> provinces = new HashSet<>();
        for (ResultsUserBean bean : friends) {
            String province = bean.getProvince();
            // 地域为空的加入到默认的不显示地区的集合中
            if (StringUtils.isEmpty(province)) {
                mUnknownProvinceFriends.add(bean);

            } else {
                List<ResultsUserBean> friendArrayList;
                // provinces mirrors the keys of mProvinceMap, so a province already seen appends
                // to its list and a new one gets a fresh list.
                if (provinces.contains(province)) {
                    friendArrayList = mProvinceMap.get(province);
                    friendArrayList.add(bean);

                } else {
                    // 新建该省份的列表
                    friendArrayList = new ArrayList<>();
                    friendArrayList.add(bean);
                    mProvinceMap.put(province, friendArrayList);
                    provinces.add(bean.getProvince());
                }

            }
        }

        LogUtils.info("中国: " + mUnknownProvinceFriends.size());

        for (String province : mProvinceMap.keySet()) {
            List<ResultsUserBean> list = mProvinceMap.get(province);
            mGroups.add(list);
        }

        // 按人数从多到少排序
        Collections.sort(mGroups, (o1, o2) -> Integer.compare(o2.size(), o1.size()));

        mAdapter.getData().addAll(mGroups);
        // 地域为空的好友放在首位
        mAdapter.getData().add(0, mUnknownProvinceFriends);
        mAdapter.notifyDataSetChanged();
    }

    private void onLoadFailed(Throwable t) {
        LogUtils.debug(t);
        dismissLoading();
        showToast("网络千里之外");
    }
}
