/*
 * Shows a list of friends, handed in through the launching intent and assumed to share one
 * province, under a heading with the province and the count.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.relationship.adapter.ProvinceFriendAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 省级关系好友页面
 */
public class ProvinceRelationshipFriendActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TextView mCountText;
    /**
     * 列表数据，同一省份的朋友。
     */
    private List<ResultsUserBean> mFriends;

    /**
     * 创建启动页面的 Intent
     *
     * @param listData 传入的数据
     * @return Intent
     */
    public static Intent createIntent(List<ResultsUserBean> listData) {
        Intent intent = new Intent(AppUtils.getContext(), ProvinceRelationshipFriendActivity.class);
        // The list is cast to Serializable, so the caller must pass a serializable list type such
        // as ArrayList or the cast fails.
        intent.putExtra("LIST_DATA", (Serializable) listData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relationship_province_friend_layout);
        initViews();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerView);
        mCountText = (TextView) findViewById(R.id.count_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // 获取数据
        mFriends = (List<ResultsUserBean>) getIntent().getSerializableExtra("LIST_DATA");

        // A missing or empty list closes the screen, which also keeps the get(0) below from
        // failing.
        if (StringUtils.isEmpty(mFriends)) {
            finish();
            return;
        }

        // 取第一个来做省级，默认都是一个省份的。
        String province = mFriends.get(0).getProvince();

        // Without a province on the first friend the heading falls back to 中国; for three friends
        // in 广东 it reads 广东 (3).
        if (StringUtils.isEmpty(province)) {
            mCountText.setText("中国" + " (" + mFriends.size() + ")");

        } else {
            mCountText.setText(province + " (" + mFriends.size() + ")");
        }

        ProvinceFriendAdapter provinceFriendAdapter = new ProvinceFriendAdapter(mFriends);

        mRecyclerView.setAdapter(provinceFriendAdapter);

        provinceFriendAdapter.setAnimationEnabled(false);
    }

}
