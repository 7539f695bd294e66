/*
 * Adapts a list of users to item_relationship_linear rows, one user per row, showing the label and
 * a round head picture.
 */
package com.elvitro.ilamp.ui.relationship.adapter;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.util.List;

/**
 * 同一省份的关系好友列表
 */
public class ProvinceFriendAdapter extends BaseRecyclerAdapter<ResultsUserBean> {

    public ProvinceFriendAdapter(List<ResultsUserBean> data) {
        super(data, R.layout.item_relationship_linear);
    }

    /**
     * 是否开启列表项的加载动画
     */
    public void setAnimationEnabled(boolean enabled) {
        e(enabled ? 1 : 0);
    }

    /**
     * Fills one row: the remark whenever it is non-null (an empty remark is still used instead of
     * the user name), then the head picture through PictureUtils.
     */
    @Override
    protected void a(b_2 helper, ResultsUserBean user) {
        // 有备注时显示备注，否则显示用户名
        helper.a(R.id.friend_alias, user.getRemarks() == null ? user.getUserName() : user.getRemarks());
        RoundImageView imageView = (RoundImageView) helper.a(R.id.friend_portrait_roundImageView);
        PictureUtils.loadImageFixed(user.getHeadPic(), imageView);
    }
}
