/*
 * Binds each ResultsFriendListBean to an item_relationship_linear row. A row shows the friend's
 * remark, or the user name when there is none, and loads the head picture into a RoundImageView.
 */
package com.elvitro.ilamp.ui.relationship.adapter;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.util.List;

public class FriendListAdapter extends BaseRecyclerAdapter {

    public FriendListAdapter(List data) {
        super(data, R.layout.item_relationship_linear);

        e(1);

        b(false);

    }

    /**
     * Starts the list empty; the relationship tabs fill it through getData() once loaded.
     */
    public void init() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void a(b_2 helper, Object item) {
        // Items must be ResultsFriendListBean, and other types throw ClassCastException.
        ResultsFriendListBean list=(ResultsFriendListBean)item;
        ResultsUserBean userBean=list.getfPhone();
        // Only null falls back to userName; an empty remark string is shown as it is.
        if (userBean.getRemarks()==null){
            helper.a(R.id.friend_alias,userBean.getUserName());
        }else{
            helper.a(R.id.friend_alias,userBean.getRemarks());
        }
        RoundImageView imageView=(RoundImageView)helper.a(R.id.friend_portrait_roundImageView);
        PictureUtils.loadImageFixed(userBean.getHeadPic(), imageView);

    }
}
