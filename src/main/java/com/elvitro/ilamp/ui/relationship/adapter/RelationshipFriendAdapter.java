/*
 * Shows one row per group of friends. Each group's label and picture come from its first friend,
 * and a tap opens ProvinceRelationshipFriendActivity with the whole group. The label pairs the
 * group's province with its size.
 */
package com.elvitro.ilamp.ui.relationship.adapter;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.ui.relationship.activity.ProvinceRelationshipFriendActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.util.List;

/**
 * 关系好友：每行是一个省份的好友，点击进入该省份的好友列表
 */
public class RelationshipFriendAdapter extends BaseRecyclerAdapter<List<ResultsUserBean>> {

    public RelationshipFriendAdapter(List<List<ResultsUserBean>> data) {
        super(data, R.layout.item_relationship_linear);
    }

    /**
     * 是否开启列表项的加载动画
     */
    public void setAnimationEnabled(boolean enabled) {
        e(enabled ? 1 : 0);
    }

    @Override
    protected void a(b_2 helper, List<ResultsUserBean> friends) {
        // 地域为空的好友显示为"中国"
        String province = friends.isEmpty() ? null : friends.get(0).getProvince();
        // An empty group gives a null province here and gets the same fallback label.
        if (StringUtils.isEmpty(province)) {
            province = "中国";
        }
        // E.g. three friends from Zhejiang give "Zhejiang (3)".
        helper.a(R.id.friend_alias, province + " (" + friends.size() + ")");
        // An empty group has no first friend, so no picture is loaded for it.
        if (!friends.isEmpty()) {
            RoundImageView imageView = (RoundImageView) helper.a(R.id.friend_portrait_roundImageView);
            PictureUtils.loadImageFixed(friends.get(0).getHeadPic(), imageView);
        }
        // The listener is set again on every bind, so a tap always opens the group last bound to
        // this row.
        helper.a().setOnClickListener(v ->
                v.getContext().startActivity(ProvinceRelationshipFriendActivity.createIntent(friends)));
    }
}
