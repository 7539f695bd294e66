/*
 * Shows one circle post in full, looked up by the APP_ID intent extra: author, time, location,
 * text or audio remark, an image grid or a video, support icons and comments. onCreate shows the
 * loading state, then hideStateView binds every view and reads the id. enableEmptyStateClick then
 * queries SocialCircleRepository and delivers the result on the main thread to showPublishDetail,
 * or to logError on failure. showPublishDetail fills the views from the first post only and picks
 * an image layout by picture count. toggleLayout expands or collapses the third image row when
 * there are seven or more pictures.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.flowlayout.BGAFlowLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.social.activity.share.SocialCircleItemViews;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.ReboundScrollView;
import com.elvitro.ilamp.ui.widget.ShaderImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SocialDetailActivity extends BaseActivity {

    /**
     * Session user; its phone is the first argument of the repository query and is compared with
     * each thing entry's sender.
     */
    private com.elvitro.ilamp.ui.bean.UserBean userInfo;
    /**
     * Inflater for the image grid layouts that are added to mediaLayout at run time.
     */
    private LayoutInflater inflater;
    //头像
    private ImageView headImageView;
    //姓名
    private TextView userNameTextView;
    //发表时间
    private TextView publishTimeTextView;
    //地址
    private TextView locationTextView;
    //内容
    private TextView contentTextView;
    //多媒体
    private LinearLayout mediaLayout;
    /**
     * Made visible only for audio posts, together with remarksTextView.
     */
    private LinearLayout audioLayout;
    //点赞打圈图标
    private LinearLayout supportLayout;
    //没有点赞打圈图标
    private LinearLayout unSupportLayout;
    //点赞的集合
    private BGAFlowLayout supportFlowLayout;
    //不点赞的集合
    private BGAFlowLayout unSupportFlowLayout;
    //评论打圈
    private LinearLayout commentLayout;
    //评论
    private LinearLayout commentContentLayout;
    /**
     * Kept invisible from hideStateView until showPublishDetail runs, so the page is not seen
     * before data arrives.
     */
    private ReboundScrollView scrollView;
    /**
     * Post id from the APP_ID extra, passed as the last argument of the repository query.
     */
    private String appId;
    /**
     * Shows an audio post's remarks with a double quote appended.
     */
    private TextView remarksTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_detail_layout);
        // The order matters: hideStateView must bind the views and read appId and userInfo before
        // enableEmptyStateClick uses them in the query.
        showLoadingState();
        hideStateView();
        enableEmptyStateClick();
    }


    /**
     * Binds every view, reads the session user and the APP_ID extra, and hides the scroll view
     * until data arrives.
     */
    private void hideStateView() {
        userInfo = ((ILampApplication) getApplication()).getUserSession();
        inflater = LayoutInflater.from(this);
        headImageView = (ImageView) findViewById(R.id.user_head_portrait_iv);
        //  userNameTextView
        userNameTextView = (TextView) findViewById(R.id.user_name_tv);
        //发表时间
        publishTimeTextView = (TextView) findViewById(R.id.universal_publish_time_tv);
        //发表地址
        locationTextView = (TextView) findViewById(R.id.publish_location_tv);
        //发表内容
        contentTextView = (TextView) findViewById(R.id.publish_content_tv);
        //多媒体图片
        mediaLayout = (LinearLayout) findViewById(R.id.media_linearLayout);
        audioLayout = (LinearLayout) findViewById(R.id.audio_linearLayout);

        remarksTextView = (TextView) findViewById(R.id.remarksText);
        //评论滚动
        scrollView = (ReboundScrollView) findViewById(R.id.main_reboundScrollView);
        //点赞的集合
        supportFlowLayout = (BGAFlowLayout) findViewById(R.id.support_BGAFlowLayout);
        //不点赞的集合
        unSupportFlowLayout = (BGAFlowLayout) findViewById(R.id.un_support_BGAFlowLayout);
        //点赞打圈图标
        supportLayout = (LinearLayout) findViewById(R.id.support_linearLayout);
        //没有点赞打圈图标
        unSupportLayout = (LinearLayout) findViewById(R.id.un_support_linearLayout);
        //评论打圈
        commentLayout = (LinearLayout) findViewById(R.id.comment_linearLayout);
        //评论
        commentContentLayout = (LinearLayout) findViewById(R.id.comment_content_linearLayout);
        //数据加载完成前隐藏
        scrollView.setVisibility(View.INVISIBLE);
        //ID
        appId = getIntent().getStringExtra("APP_ID");
        // A missing or empty APP_ID closes the activity, since there is no post to look up.
        if (appId == null || appId.isEmpty()) {
            finish();
        }
    }

    private void enableEmptyStateClick() {
        // The three nulls and true are passed as given. observeOn moves delivery to the main
        // thread so both callbacks can touch views, and a failure goes to logError instead of
        // showPublishDetail.
        SocialCircleRepository.getSocialCircle(userInfo.getUserPhone(), null, null, null, true, appId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showPublishDetail,
                        this::logError
                );
    }

    void showPublishDetail(List<SocialCirclePublishBean> datas) {
        // The loading state and the hidden scroll view are both cleared before the null check, so
        // a null or empty result leaves an empty page.
        showContentView();
        scrollView.setVisibility(View.VISIBLE);
        if (datas != null && datas.size() > 0) {
            // Only the first post is shown; any further entries are ignored.
            SocialCirclePublishBean item = datas.get(0);
            //头像
            PictureUtils.loadImageFromString(item.getUser().getHeadPic(), headImageView);
            //姓名
            userNameTextView.setText(item.getUser().getUserName());
            //发表时间
            long dateTime = item.getCreateDate();
            publishTimeTextView.setText(DateUtils.friendlyTimeAgo(dateTime));
            //发表地址
            String province = item.getProvince();
            String city = item.getCity();
            String district = item.getDistrict();
            // mmmm is the separator between province, city and district. If any of the three is
            // null or empty, that part becomes "" and the separator is dropped everywhere:
            // "A","B","C" gives "A,B,C", while "A","B",null gives "AB".
            String mmmm = ",";
            if (province == null || province.isEmpty()) {
                province = "";
                mmmm = "";
            }
            if (city == null || city.isEmpty()) {
                city = "";
                mmmm = "";
            }
            if (district == null || district.isEmpty()) {
                district = "";
                mmmm = "";
            }
            String result = province + mmmm + city + mmmm + district;
            locationTextView.setText(result);

            //判断不能为空
            String content = item.getContent();
            // Any non-null text is shown, even an empty string; the audio branch below can hide it
            // again.
            if (content != null) {
                contentTextView.setText(content);
                contentTextView.setVisibility(View.VISIBLE);
            }
            // Audio posts show audioLayout and their remarks and always hide the text, overriding
            // the step above.
            if (item.getStatus() == (SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType())) {//录音
                audioLayout.setVisibility(View.VISIBLE);

                if (item.getRemarks() != null) {
                    // For example, remarks "12" are shown as 12".
                    remarksTextView.setText(item.getRemarks() + "\"");
                }
                contentTextView.setText(null);
                contentTextView.setVisibility(View.GONE);
            }
            // Audio and image posts both go through the picture grid; video is handled only in the
            // else branch, so a post never gets both.
            if (item.getStatus() == (SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType()) || item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_IMAGE.getType()) {//图片
                List<SocialCirclePublishBean.AppShareUrlBean> urlPath = item.getAppShareUrl();
                if (urlPath != null && !urlPath.isEmpty()) {
                    // This grid layout is used for counts 3, 4 and 6 to 9; counts 1, 2 and 5
                    // inflate their own layouts and leave it detached.
                    View view = inflater.inflate(R.layout.social_list_img_item_layout, null);
                    ShaderImageView imageLeft = (ShaderImageView) view.findViewById(R.id.imageLeft);
                    ShaderImageView imageRight1 = (ShaderImageView) view.findViewById(R.id.image_right1);
                    ShaderImageView imageRight2 = (ShaderImageView) view.findViewById(R.id.image_right2);
                    ShaderImageView imageRight3 = (ShaderImageView) view.findViewById(R.id.image_right3);
                    ShaderImageView imagebottom1 = (ShaderImageView) view.findViewById(R.id.image_bottom1);
                    ShaderImageView imagebottom2 = (ShaderImageView) view.findViewById(R.id.image_bottom2);
                    ShaderImageView imagebottom3 = (ShaderImageView) view.findViewById(R.id.image_bottom3);
                    LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLinearlayout);
                    //展厅布局
                    LinearLayout bottomLinearlayout2 = (LinearLayout) view.findViewById(R.id.bottom_Linearlayout2);
                    ShaderImageView image7 = (ShaderImageView) view.findViewById(R.id.image7);
                    ShaderImageView image8 = (ShaderImageView) view.findViewById(R.id.image8);
                    ShaderImageView image9 = (ShaderImageView) view.findViewById(R.id.image9);
                    //展厅
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.show_image_relativeLayout);
                    //展厅图标
                    ImageView showImageIcon = (ImageView) view.findViewById(R.id.show_image_arrow);
                    //默认是隐藏
                    bottomLinearlayout2.setVisibility(View.GONE);
                    //展厅
                    relativeLayout.setVisibility(View.GONE);
                    //图片浏览
                    ArrayList<String> listUri = new ArrayList<>();
                    // Made visible before the switch, so a count above nine, which matches no case
                    // and adds no grid, still shows the media area.
                    mediaLayout.setVisibility(View.VISIBLE);
                    switch (urlPath.size()) {
                        case 1://1张照片
                            //创建外层线性布局
                            View view1 = inflater.inflate(R.layout.social_list_img2_item_layout, null);
                            ShaderImageView singleImage1 = (ShaderImageView) view1.findViewById(R.id.image1);
                            ShaderImageView singleImage2 = (ShaderImageView) view1.findViewById(R.id.image2);
                            mediaLayout.addView(view1);
                            //只有一张图片
                            singleImage2.setVisibility(View.GONE);
                            PictureUtils.loadImageFromString(urlPath.get(0).getUrl(), singleImage1);
                            //添加地址
                            String uri1 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                            listUri.add(uri1);
                            break;
                        case 2://2张照片
                            //创建外层线性布局
                            View view2 = inflater.inflate(R.layout.social_list_img2_item_layout, null);
                            ShaderImageView doubleImage1 = (ShaderImageView) view2.findViewById(R.id.image1);
                            ShaderImageView doubleImage2 = (ShaderImageView) view2.findViewById(R.id.image2);
                            //添加包含两张图片布局
                            mediaLayout.addView(view2);
                            //显示图片布局
                            mediaLayout.setVisibility(View.VISIBLE);
                            //加载图片地址
                            PictureUtils.loadImageFromString(urlPath.get(0).getUrl(), doubleImage1);
                            //加载图片地址
                            PictureUtils.loadImageFromString(urlPath.get(1).getUrl(), doubleImage2);

                            //添加地址
                            String uri2_0 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                            String uri2_1 = PictureUtils.normalizeImagePath(urlPath.get(1).getUrl());
                            listUri.add(uri2_0);
                            listUri.add(uri2_1);

                            break;
                        case 3://3张照片
                            // Three pictures go to imageLeft, imageRight1 and imageRight2; the
                            // bottom row and imageRight3 are hidden.
                            ImageView[] imageViews3 = new ImageView[]{imageLeft, imageRight1, imageRight2};
                            String[] strings3 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl()};
                            PictureUtils.loadImages(strings3, imageViews3);
                            bottomLayout.setVisibility(View.GONE);
                            imageRight3.setVisibility(View.GONE);
                            mediaLayout.addView(view);
                            //添加地址
                            String uri3_0 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                            String uri3_1 = PictureUtils.normalizeImagePath(urlPath.get(1).getUrl());
                            String uri3_2 = PictureUtils.normalizeImagePath(urlPath.get(2).getUrl());
                            listUri.add(uri3_0);
                            listUri.add(uri3_1);
                            listUri.add(uri3_2);
                            break;
                        case 4://4张照片
                            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout1);
                            ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
                            // The height of linearlayout1 is changed in place on its existing
                            // layout params, to 800 pixels, before the grid is attached.
                            lp.height = 800;
                            ImageView[] imageViews4 = new ImageView[]{imageLeft, imageRight1, imageRight2, imageRight3};
                            String[] strings4 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl()};
                            PictureUtils.loadImages(strings4, imageViews4);
                            bottomLayout.setVisibility(View.GONE);
                            mediaLayout.addView(view);
                            //添加地址
                            String uri4_0 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                            String uri4_1 = PictureUtils.normalizeImagePath(urlPath.get(1).getUrl());
                            String uri4_2 = PictureUtils.normalizeImagePath(urlPath.get(2).getUrl());
                            String uri4_3 = PictureUtils.normalizeImagePath(urlPath.get(3).getUrl());
                            listUri.add(uri4_0);
                            listUri.add(uri4_1);
                            listUri.add(uri4_2);
                            listUri.add(uri4_3);
                            break;
                        case 5://5张照片
                            //创建外层线性布局
                            View view5 = inflater.inflate(R.layout.view_five_image_item, null);
                            ShaderImageView fiveImage1 = (ShaderImageView) view5.findViewById(R.id.image1);
                            ShaderImageView fiveImage2 = (ShaderImageView) view5.findViewById(R.id.image2);
                            ShaderImageView fiveImage3 = (ShaderImageView) view5.findViewById(R.id.image3);
                            ShaderImageView fiveImage4 = (ShaderImageView) view5.findViewById(R.id.image4);
                            ShaderImageView fiveImage5 = (ShaderImageView) view5.findViewById(R.id.image5);
                            ImageView[] imageViews5 = new ImageView[]{fiveImage1, fiveImage2, fiveImage3, fiveImage4, fiveImage5};
                            String[] strings5 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl(), urlPath.get(4).getUrl()};
                            PictureUtils.loadImages(strings5, imageViews5);
                            mediaLayout.addView(view5);
                            //添加地址
                            String uri5_0 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                            String uri5_1 = PictureUtils.normalizeImagePath(urlPath.get(1).getUrl());
                            String uri5_2 = PictureUtils.normalizeImagePath(urlPath.get(2).getUrl());
                            String uri5_3 = PictureUtils.normalizeImagePath(urlPath.get(3).getUrl());
                            String uri5_4 = PictureUtils.normalizeImagePath(urlPath.get(4).getUrl());
                            listUri.add(uri5_0);
                            listUri.add(uri5_1);
                            listUri.add(uri5_2);
                            listUri.add(uri5_3);
                            listUri.add(uri5_4);

                            break;
                        case 6://6张照片
                            // Six pictures fill imageLeft, two right slots and the bottom row.
                            // imageRight3 is hidden here, so counts 6 to 9 all use two right
                            // slots.
                            ImageView[] imageViews6 = new ImageView[]{imageLeft, imageRight1, imageRight2, imagebottom1, imagebottom2, imagebottom3};
                            String[] strings6 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl(), urlPath.get(4).getUrl(), urlPath.get(5).getUrl()};
                            PictureUtils.loadImages(strings6, imageViews6);
                            imageRight3.setVisibility(View.GONE);
                            mediaLayout.addView(view);

                            break;
                        case 7://7张照片
                            // image7 sits in the collapsed third row; image8 and image9 are
                            // hidden, so only the seventh slot appears when that row is expanded.
                            ImageView[] imageViews7 = new ImageView[]{imageLeft, imageRight1, imageRight2, imagebottom1, imagebottom2, imagebottom3, image7};
                            String[] strings7 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl(), urlPath.get(4).getUrl(), urlPath.get(5).getUrl(), urlPath.get(6).getUrl()};
                            PictureUtils.loadImages(strings7, imageViews7);
                            imageRight3.setVisibility(View.GONE);
                            image8.setVisibility(View.GONE);
                            image9.setVisibility(View.GONE);
                            mediaLayout.addView(view);

                            break;
                        case 8://8张照片
                            ImageView[] imageViews8 = new ImageView[]{imageLeft, imageRight1, imageRight2, imagebottom1, imagebottom2, imagebottom3, image7, image8};
                            String[] strings8 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl(), urlPath.get(4).getUrl(), urlPath.get(5).getUrl(), urlPath.get(6).getUrl(), urlPath.get(7).getUrl()};
                            PictureUtils.loadImages(strings8, imageViews8);
                            imageRight3.setVisibility(View.GONE);
                            image9.setVisibility(View.GONE);
                            mediaLayout.addView(view);

                            break;
                        case 9://9张照片
                            ImageView[] imageViews9 = new ImageView[]{imageLeft, imageRight1, imageRight2, imagebottom1, imagebottom2, imagebottom3, image7, image8, image9};
                            String[] strings9 = new String[]{urlPath.get(0).getUrl(), urlPath.get(1).getUrl(), urlPath.get(2).getUrl(), urlPath.get(3).getUrl(), urlPath.get(4).getUrl(), urlPath.get(5).getUrl(), urlPath.get(6).getUrl(), urlPath.get(7).getUrl(), urlPath.get(8).getUrl()};
                            PictureUtils.loadImages(strings9, imageViews9);
                            // Nine pictures use every slot except imageRight3.
                            imageRight3.setVisibility(View.GONE);
                            mediaLayout.addView(view);
                            break;
                    }
                    //展厅
                    if (urlPath.size() >= 6) {
                        String uri0 = PictureUtils.normalizeImagePath(urlPath.get(0).getUrl());
                        String uri1 = PictureUtils.normalizeImagePath(urlPath.get(1).getUrl());
                        String uri2 = PictureUtils.normalizeImagePath(urlPath.get(2).getUrl());
                        String uri3 = PictureUtils.normalizeImagePath(urlPath.get(3).getUrl());
                        String uri4 = PictureUtils.normalizeImagePath(urlPath.get(4).getUrl());
                        String uri5 = PictureUtils.normalizeImagePath(urlPath.get(5).getUrl());
                        listUri.add(uri0);
                        listUri.add(uri1);
                        listUri.add(uri2);
                        listUri.add(uri3);
                        listUri.add(uri4);
                        listUri.add(uri5);
                        if (urlPath.size() >= 7) {
                            String uri6 = PictureUtils.normalizeImagePath(urlPath.get(6).getUrl());
                            listUri.add(uri6);
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                        if (urlPath.size() >= 8) {
                            String uri7 = PictureUtils.normalizeImagePath(urlPath.get(7).getUrl());
                            listUri.add(uri7);
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                        if (urlPath.size() >= 9) {
                            String uri8 = PictureUtils.normalizeImagePath(urlPath.get(8).getUrl());
                            listUri.add(uri8);
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                        //展示图标
                        relativeLayout.setOnClickListener(v -> toggleLayout(bottomLinearlayout2, showImageIcon, v));
                    }

                } else {//关闭
                    // With no picture URLs, the media area is removed from the layout.
                    mediaLayout.setVisibility(View.GONE);
                }

            } else if (item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_VIDEO.getType()) {//视频
                mediaLayout.setVisibility(View.VISIBLE);
                // Video posts hand the media area and the post to SocialCircleItemViews.addVideo.
                SocialCircleItemViews.addVideo(item, mediaLayout);
            }

            //点赞留言集合
            List<SocialCirclePublishBean.AppShareThingBean> thingBeanList = item.getAppShareThing();

            // Support and unsupport icons are added only when the post has at least one thing
            // entry.
            if (thingBeanList != null && thingBeanList.size() > 0) {
                for (int i = 0; i < thingBeanList.size(); i++) {
                    if (thingBeanList.get(i).getPhoneFrom().equals(userInfo.getUserPhone())
                            && !thingBeanList.get(i).getThing().equals(SocialCircleEnumUtil.valueOneAlt)
                            && thingBeanList.get(i).getThing().equals(SocialCircleEnumUtil.valueTwoAlt)) {
                    }
                }

                SocialCircleItemViews.addThingIcons(item, supportFlowLayout, unSupportFlowLayout);

            }
            //评论留言集合
            List<SocialCirclePublishBean.AppShareCommentBean> commentBeanList = item.getAppShareComment();
            // Unlike the thing icons above, this call is made without a null or empty check on the
            // comment list.
            SocialCircleItemViews.addComments(commentBeanList, commentContentLayout, null);
        }
    }

    /**
     * Flips the given row between GONE and VISIBLE and swaps the arrow: expanding shows the top
     * arrow, collapsing shows the down arrow.
     */
    static void toggleLayout(LinearLayout layout, ImageView imageView, View relativeLayout) {
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ilamp_top_arrow);


        } else {
            layout.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ilamp_down_arrow);

        }
    }


    /**
     * Logs the failure and shows a toast; unlike showPublishDetail, it does not call
     * showContentView, so the loading state from onCreate stays.
     */
    public void logError(Throwable throwable) {
        Logger.error("获取失败" + throwable);
        showToast("获取失败！请检查网络或稍后重试");
    }
}
