/*
 * Shows one user's own timeline: a header with name, avatar and background, then that user's posts
 * in a paged RecyclerView. onCreate builds the adapter and header (enableStateClick, then
 * hideStateView), requests the first page through enableEmptyStateClick and, in onInitDone,
 * registers that same method as the adapter's load-more callback. Header data comes from the local
 * friend record for the USER_PHOME_NUMBER extra, falling back to intent extras. Pages are
 * requested 20 at a time; later pages pass the last loaded item's sid, and subscription holds the
 * latest request so onDestroy can unsubscribe it.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.listitem.SocialSelfAdapter;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 社区个人自己的界面
 */
public class SocialSelfActivity extends BaseActivity {
    /**
     * The activity itself, used for the FriendDao and the header inflater.
     */
    private Context context = this;

    private FriendDao friendDao;

    private SocialSelfAdapter adapter;

    private String userName;
    private String userPhoneNumber;
    private String headPicUrl;
    private String headBgUrl;

    private RecyclerView contentRecyclerView;
    /**
     * Read by enableEmptyStateClick to choose between first page and next page and to find the
     * last sid.
     */
    private List<SocialCirclePublishBean> publishes ;
    /**
     * Only the most recent request is kept; starting another replaces the reference without
     * unsubscribing the previous one.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_self_activity_layout);

        //初始化列表和头部信息
        enableStateClick();

        //加载动态列表
        enableEmptyStateClick();

        // Registered after the first request, so every load-more trigger goes to the same method
        // and pages from the last item.
        onInitDone();
    }
    /**
     *  初始化列表和头部信息
     */
    private void enableStateClick(){

        friendDao = new FriendDao(context);
        contentRecyclerView = (RecyclerView) findViewById(R.id.content_recyclerView);
        publishes = new ArrayList<>();
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SocialSelfAdapter(publishes);
        // The adapter keeps a copy of the list it is given: page from that copy.
        publishes = adapter.getData();
        contentRecyclerView.setAdapter(adapter);

        adapter.e(5);

        Intent intent = getIntent();
        // Callers must put the phone under exactly this key; a null number is passed on to the
        // friend lookup and to every page request.
        userPhoneNumber = intent.getStringExtra("USER_PHOME_NUMBER");

        // Local friend record for this phone, if there is one.
        ResultsFriendListBean resultsFriendListBean= friendDao.findFriend(userPhoneNumber,new Handler());

        if(resultsFriendListBean!=null) {

            // A non-null remark wins over the account's user name: remark R shows R even when the
            // user name differs.
            userName = resultsFriendListBean.getRemarks() == null ? resultsFriendListBean.getfPhone().getUserName()
                    : resultsFriendListBean.getRemarks();

            headPicUrl=resultsFriendListBean.getfPhone().getHeadPic();
            headBgUrl = resultsFriendListBean.getfPhone().getSjPic();
        }else {
            // Not a saved friend, so the caller must pass the name and picture URLs as extras, or
            // the header gets nulls.
            userName = intent.getStringExtra("USER_HEAD_USERNAME");
            headPicUrl = intent.getStringExtra("USER_HEAD_PHOTO_URL");
            headBgUrl = intent.getStringExtra("USER_HEAD_IMAGE_BG_URL");
        }

        // Must run after the three header fields are set, because it reads them.
        hideStateView();

    }

    /**
     * 布局初始化完成后调用
     */

    private void onInitDone() {
        // Method reference: each load-more trigger calls enableEmptyStateClick, which takes the
        // next-page branch once publishes holds items.
        adapter.setLoadMoreListener(this::enableEmptyStateClick);
    }

    @Override
    protected void onDestroy() {
        // Null until the first request is assigned; only the latest request is unsubscribed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * 添加头布局
     */

    public void hideStateView() {

        //设置头布局

        View head = LayoutInflater.from(context).inflate(R.layout.social_self_head_layout,null);

        //头布局背景
        ImageView headBgSocialView= (ImageView)head.findViewById(R.id.socialHeadBgView);
        //广场主界面背景自适应
        GroupIconUtils.setThumbHeight(this,headBgSocialView);

        //头布局显示个人头像
        ImageView headView = (ImageView)head.findViewById(R.id.userHeadView);
        //头布局 用户名
        TextView userNameText = (TextView) head.findViewById(R.id.userNameText);

        // The URLs are passed as they are, including null when neither the friend record nor the
        // extras supplied them.
        PictureUtils.loadImageFromString(headPicUrl, headView);

        PictureUtils.loadImageFromString(headBgUrl, headBgSocialView);

        // The name is followed by a fixed suffix; a null name prints as "null".
        userNameText.setText(userName + " . 时光");

        //添加头布局
        adapter.addHeaderView(head);
    }

    /**
     * 加载动态列表, 列表不为空时从最后一条继续加载
     */

    public void enableEmptyStateClick() {

        // First page: no cursor, and the results go through addFilteredPublishes.
        if (publishes.isEmpty()){
            subscription = SocialCircleRepository.listUserShares(20, null,userPhoneNumber )
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(  response -> addFilteredPublishes((ResponseWrapper) response),
                            throwable -> logLoadError((Throwable) throwable));

        }else {
            // Next page: the last item's sid, turned into a String, is the cursor; a last sid of
            // 57 is sent as "57".
            subscription = SocialCircleRepository.listUserShares(20,publishes.get(publishes.size()-1).getSid()+"",  userPhoneNumber)
                    .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe( response -> addPublishes((ResponseWrapper) response),
                            throwable -> {
                                logLoadError((Throwable) throwable);
                                // Load-more is re-enabled after a failed next page as well.
                                adapter.setLoadMoreEnabled(true);
                            });

        }
    }

    /**
     * 加载列表信息
     */
    void addFilteredPublishes(ResponseWrapper response) {
        Logger.info("获取成功"+response);

        for (SocialCirclePublishBean item : (List<SocialCirclePublishBean>) response.getData()) {
            // Items whose anonymous flag equals SocialCircleEnumUtil.stateOn are dropped, on this
            // page and the later ones.
            if (item.getAnonymous() != SocialCircleEnumUtil.stateOn) {
                adapter.getData().add(item);
            }
        }
        // 通知页面更新
        adapter.setLoadMoreEnabled(true);
    }



    /**
     * 加载错误回调
     */
    static void logLoadError(Throwable throwable) {
        // Only logs; a failed first page leaves the list empty, so the next load-more requests the
        // first page again.
        Logger.info("获取失败"+throwable);
    }

    /**
     * Next-page handler: the same anonymous filter as the first page, then notifyDataSetChanged
     * redraws the list.
     */
    void addPublishes(ResponseWrapper response) {
        for (SocialCirclePublishBean item : (List<SocialCirclePublishBean>) response.getData()) {
            if (item.getAnonymous() != SocialCircleEnumUtil.stateOn) {
                publishes.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    static void ignoreError(Throwable throwable) {

    }
}
