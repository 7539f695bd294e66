/*
 * Binds each social-circle post to one list row. A row holds the author header, a time and place
 * line, the post text, audio, image or video content, support and oppose icons with counts, and a
 * comment list built view by view. Some taps are handled here: opening a profile, playing audio
 * through the shared VoiceRecorder, expanding text and showing a popup menu. Comment taps and
 * popup-entry taps go to the SocialActionListener, which gets the tapped view and the post; for
 * comments, the comment is stored in that view's tag. Support and oppose taps first change the
 * post's AppShareThing list and refresh the list, then call SocialCircleRepository, and undo the
 * local change if the call fails. The popup menu is kept in one field, so a second tap on the
 * button closes it.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.ui.bean.LoginUser;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.social.activity.SocialSelfActivity;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.social.activity.share.SocialCircleItemViews;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

import java.util.List;
import java.util.UUID;

/**
 * Rows use the item_social_circle_publish layout. The current user decides which posts are the
 * user's own, how names are coloured and which support or oppose entries are the user's.
 */
public class SocialCirclePublishAdapter extends BaseRecyclerAdapter<SocialCirclePublishBean> {

    /**
     * Built once from the app context in the constructor. It inflates the audio comment controls
     * and both popup menus.
     */
    private LayoutInflater inflater;
    /**
     * One player serves every row, so each play tap on any post or comment goes to it. The speaker
     * or earpiece mode is switched on it right before each play.
     */
    private VoiceRecorder audioPlayer;
    /**
     * Queried by phone number to pick the name colour and to choose which profile screen a tap
     * opens. It is created from getAppContext() when the adapter is built.
     */
    private FriendDao userChecker = new FriendDao(getAppContext());
    /**
     * Must be set with setListener before the user taps a comment or a popup entry, since those
     * handlers call it directly.
     */
    private SocialActionListener listener;
    /**
     * Its phone number identifies the user's own posts, own support and oppose entries and own
     * profile. Its name and pictures also fill the entry added when the user supports or opposes.
     */
    private LoginUser currentUser;
    /**
     * Holds the single popup menu. Each showMorePopup call either closes the one showing or builds
     * a new one into this field, which the popup entry handlers then dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * userBean must carry a phone number, because the bind and click code calls equals on it and
     * compares it with post and entry phones.
     */
    public SocialCirclePublishAdapter(List<SocialCirclePublishBean> data, LoginUser userBean, VoiceRecorder audioPlayer) {
        super(data, R.layout.item_social_circle_publish);
        currentUser = userBean;
        inflater = LayoutInflater.from(AppUtils.getContext());
        this.audioPlayer = audioPlayer;
    }


    /**
     * Implemented by the hosting screen. view is the tapped comment text, comment row or popup
     * entry, and publishBean is the post it belongs to.
     */
    public interface SocialActionListener {
        void onAction(View view, SocialCirclePublishBean publishBean);
    }

    public void setListener(SocialActionListener listener) {
        this.listener = listener;
    }

    // Which page shows the list (2 = social home) and whether it is the user's own page.
    private int pageType;
    private boolean selfPage;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSelfPage(boolean selfPage) {
        this.selfPage = selfPage;
    }

    /**
     * A page of items was added to getData(): show them; the changed data lets the list ask for the next page.
     */
    public void finishLoadMore() {
        refreshSafely();
    }

    /**
     * A page failed: keep the items and let the loading row ask again.
     */
    public void onLoadMoreFailed() {
        refreshSafely();
    }

    /**
     * Fills one row's views from item. It rebuilds the dynamic parts (content, icon rows,
     * comments) every time and wires click handlers that capture this item and holder.
     */
    @Override
    protected void a(b_2 holder, SocialCirclePublishBean item) {
        // The audio block and post text are reset first, because the audio and content steps below
        // set them again only for items that have them.
        holder.a(R.id.audio_rl, false);
        holder.a(R.id.socialModeText, "");

        //通过动态添加布局来写的！！！！！！！
        LinearLayout centerContent = (LinearLayout) holder.a(R.id.centerContent);
        // Images and video are added into this container below, so old children are cleared first
        // to stop content from an earlier bind from stacking up.
        centerContent.removeAllViews();
        TextView socialModeButton = (TextView) holder.a(R.id.socialModeText);
        // Both icons start in their not-chosen form; the loop over the post's entries switches
        // only the one the current user picked.
        holder.a(R.id.socialSupportImage, R.drawable.soical_support);      //支持
        holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupport);  //踩

        // Declared final so the click lambdas at the end of this method can capture them.
        final CheckBox socialSupportBox = (CheckBox) holder.a(R.id.social_support_button);
        final CheckBox unSocialSupportBox = (CheckBox) holder.a(R.id.unsocial_support_button);

        // 匿名选项
        if (SocialCircleEnumUtil.ANONYMOUS == item.getAnonymous()) {
            // 图片头像
            holder.a(R.id.userNameText, "匿名分享");         // 用户名
            // Anonymous posts get a fixed name, the grey #9197A3 name colour and the anonymous
            // icon, whatever user data the post carries.
            holder.b(R.id.userNameText, Color.parseColor("#9197A3"));     // 用户名颜色调整
            holder.a(R.id.userHeadImageView, R.drawable.icon_anonymous);  // 头像设置成匿名
            // A disabled view delivers no clicks, so tapping the anonymous icon cannot open a
            // profile.
            holder.a(R.id.userHeadImageView).setEnabled(false);                   // 头像不可点
        } else {
            SocialCirclePublishBean.UserBean user = item.getUser();
            if (user != null) {
                // 图片头像
                PictureUtils.loadImageFixed(user.getHeadPic(), (ImageView) holder.a(R.id.userHeadImageView));
                // Enabled again here, since an earlier anonymous bind of this row may have
                // disabled it.
                holder.a(R.id.userHeadImageView).setEnabled(true);
                holder.a(R.id.userHeadImageView)
                        .setOnClickListener(v -> openUserProfile(user, v));

            }
            // The name colour is #3B5998 when the poster is a friend or the current user, and
            // #9197A3 for anyone else. The current user's phone must be non-null, since equals is
            // called on it.
            if (userChecker.hasFriend(item.getUserPhone())
                    || currentUser.getUserPhone().equals(item.getUserPhone())) {
                holder.b(R.id.userNameText, Color.parseColor("#3B5998"));
            } else {
                holder.b(R.id.userNameText, Color.parseColor("#9197A3"));  // 设置颜色
            }
            // A remark, when present, replaces the user name. When user is null, neither is set.
            if (user != null && user.getRemarks() == null) {
                holder.a(R.id.userNameText, user.getUserName());
            } else if (user != null) {
                holder.a(R.id.userNameText, user.getRemarks());
            }
        }

        // 分享图片
        if (item.getIsForward() == SocialCircleEnumUtil.NOT_FORWARDED) {
            // The share image is set off only for NOT_FORWARDED; every other forward value sets it
            // on.
            holder.a(R.id.userShareImage, false);
        } else {
            holder.a(R.id.userShareImage, true);
        }

        // 地址位置信息
        String createTime = DateUtils.friendlyTimeAgo(item.getCreateDate());
        //拼贴地址信息
        String province, city, district;
        // The separator is used between all three parts or not at all, because any missing part
        // empties it. For example, "A", "B", "C" gives "A,B,C", while "A", "B" with no district
        // gives "AB".
        String split = ",";
        province = item.getProvince();
        city = item.getCity();
        district = item.getDistrict();

        if (province == null || province.isEmpty()) {
            province = "";
            split = "";
        }
        if (city == null || city.isEmpty()) {
            city = "";
            split = "";
        }
        if (district == null || district.isEmpty()) {
            district = "";
            split = "";
        }

        // The time comes first, then a space, then the place. With no place parts, the text ends
        // in the time and a trailing space.
        holder.a(R.id.userLoactionText, createTime + " " + province + split + city + split + district);

        //具体的发布内容
        if (item.getContent() != null) {
            // For audio posts the content is the audio address, which the play handlers pass to
            // playVoice, so the audio step below clears this text again.
            holder.a(R.id.socialModeText, item.getContent());
            holder.a(R.id.socialModeText, true);
        }
        //语音
        if (item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType()) {
            holder.a(R.id.audio_rl, true);
            // The remarks get a trailing double quote before display. Null remarks leave
            // remarksText unset.
            if (item.getRemarks() != null) {
                holder.a(R.id.remarksText, item.getRemarks() + "\"");
            }
            holder.a(R.id.socialModeText, "");
            holder.a(R.id.socialModeText, false);
            //播放语音
            holder.a(R.id.bigAudioLy)
                    .setOnClickListener(v -> onAudioPlayClick(item, v));
            //听筒播放
            holder.a(R.id.smallAudioLy)
                    .setOnClickListener(v -> onAudioSendClick(item, v));
        }

        //图片
        if (item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType()
                || item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_IMAGE.getType()) {
            // Audio posts go through this image step as well as image posts. SocialCircleItemViews
            // adds the views into centerContent.
            SocialCircleItemViews.addImages(getAppContext(), item, centerContent);
        }
        //视频
        if (item.getStatus() == SocialCircleEnumUtil.PublishType.PUBLISH_VIDEO.getType()) {
            /**
             *视频状态设置
             */
            SocialCircleItemViews.addVideo(item, centerContent);
        }
        //文字判断
        if (!socialModeButton.getText().toString().isEmpty()) {
            // The line count is only known after layout, so the more-button check waits for the
            // next global layout of the text view.
            ViewTreeObserver vto = socialModeButton.getViewTreeObserver();
            TextView moreText = (TextView) holder.a(R.id.moreText);

            //显示更多
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed at once, so the check runs a single time per bind
                    // rather than on every later layout pass.
                    socialModeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateMoreButton(socialModeButton, holder);
                }
            });
            //查看全文按钮
            moreText.setOnClickListener(v -> toggleExpand(moreText, socialModeButton, v));
        }
        //判断是否为点支持
        List<SocialCirclePublishBean.AppShareThingBean> app_share_thing = item.getAppShareThing();
        // Both boxes are cleared before the loop, so a row bound earlier to another post keeps no
        // checks. Only the current user's entries set them again.
        socialSupportBox.setChecked(false);
        unSocialSupportBox.setChecked(false);
        // Visits every entry, and getAppShareThing must not be null here. An own entry whose thing
        // is neither support nor oppose changes nothing.
        for (int i = 0; i < app_share_thing.size(); i++) {
            if (app_share_thing.get(i).getPhoneFrom().equals(currentUser.getUserPhone())) {
                if (app_share_thing.get(i).getThing().equals(SocialCircleEnumUtil.THING_SUPPORT)) {
                    holder.a(R.id.socialSupportImage, R.drawable.social_supported);  //点支持
                    socialSupportBox.setChecked(true);
                } else if (app_share_thing.get(i).getThing().equals(SocialCircleEnumUtil.THING_OPPOSE)) {
                    holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupported);  //点踩
                    unSocialSupportBox.setChecked(true);
                }
            }
        }
        // 点支持和点踩的动态添加布局
        LinearLayout supportFlowLayout = (LinearLayout) holder.a(R.id.supportFlowLayout);
        LinearLayout unsupportFlowLayout = (LinearLayout) holder.a(R.id.unsupportFlowLayout);
        // Both rows are cleared before addThingIcons fills them, so icons from an earlier bind are
        // not kept.
        supportFlowLayout.removeAllViews();    //避免重复添加
        unsupportFlowLayout.removeAllViews();
        SocialCircleItemViews.addThingIcons(item, supportFlowLayout, unsupportFlowLayout);
        // 点赞个数
        if (supportFlowLayout.getChildCount() > 0) {
            // The count shown is the number of icons addThingIcons put in the row; for example,
            // three icons give "3". With no icons, the whole support block is set off.
            holder.a(R.id.supportText, supportFlowLayout.getChildCount() + "");
            holder.a(R.id.supportLinear, true);      //点支持
        } else {
            holder.a(R.id.supportLinear, false);
        }
        // 点踩个数
        if (unsupportFlowLayout.getChildCount() > 0) {
            // Same rule for the oppose icons and their block.
            holder.a(R.id.unsupportText, unsupportFlowLayout.getChildCount() + "");
            holder.a(R.id.unsupportLinear, true);
        } else {
            holder.a(R.id.unsupportLinear, false);
        }
        // 评论的数据处理
        LinearLayout commentLinearLayout = (LinearLayout) holder.a(R.id.commentLinearLayout);
        commentLinearLayout.removeAllViews();
        List<SocialCirclePublishBean.AppShareCommentBean> commentBeanList = item.getAppShareComment();
        // A null or empty comment list adds no rows, which sets commentShowLine off below.
        if (commentBeanList != null) {
            if (commentBeanList.size() > 0) {
                for (int i = 0; i < commentBeanList.size(); i++) {
                    SocialCirclePublishBean.AppShareCommentBean commentBean = commentBeanList.get(i);
                    /**
                     * 评论条目
                     */
                    LinearLayout comment_item_content = new LinearLayout(getAppContext());            //评论条目布局
                    comment_item_content.setId(R.id.comment_content_lv);
                    comment_item_content.setOrientation(LinearLayout.HORIZONTAL);               //水平布局

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // These margins are raw pixels, 2 above and 2 below, not dp.
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    comment_item_content.setLayoutParams(layoutParams);
                    comment_item_content.setClickable(true);
                    comment_item_content.setBackgroundColor(Color.parseColor("#fafafa"));

                    //评论内容
                    TextView textView2 = new TextView(getAppContext());
                    textView2.setId(R.id.comment_content_textView);
                    textView2.setBackgroundColor(Color.parseColor("#fafafa"));
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);   //设置字体大小
                    textView2.setTextColor(Color.BLACK);
                    textView2.setTextIsSelectable(true);

                    // Needed so taps inside the text reach the CommentUserSpan on each name;
                    // without it the spans are drawn but do not respond.
                    textView2.setMovementMethod(LinkMovementMethod.getInstance());

                    /**
                     * 设置评论
                     */
                    SocialCirclePublishBean.AppShareCommentBean.PhoneFromCBean phone_from = commentBean.getPhone_from_c();
                    //设置评论人用户名和评论内容
                    String fromUserName = phone_from.getUserName();
                    // Built in one of the two type branches. A comment of any other type still
                    // gets a row and click handlers, but no text view.
                    SpannableString spannableString;
                    //文字评论
                    if (SocialCircleEnumUtil.COMMENT_TYPE_TEXT.equals(commentBean.getType())) {
                        //判断回复对象
                        if (commentBean.getPhone_to_c() == null) {
                            //是评论
                            spannableString = new SpannableString(fromUserName + ": " + commentBean.getContent());
                        } else {
                            //是回复
                            SocialCirclePublishBean.AppShareCommentBean.PhoneFromCBean phone_to = commentBean.getPhone_to_c();
                            String toUserName = phone_to.getUserName();
                            // The reply form puts " 回复 " (space, two characters, space: four in
                            // all) between the names, so the target name starts at
                            // fromUserName.length() + 4. For "Amy" replying to "Ben", the text is
                            // "Amy 回复 Ben: …" and the target spans cover indices 7 to 10.
                            spannableString = new SpannableString(fromUserName + " " + "回复" + " " + toUserName + ": " + commentBean.getContent());

                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The target name becomes a link to that user's profile, coloured and
                            // bold like the author name.
                            CommentUserSpan toUserSpan = new CommentUserSpan(commentBean.getPhone_to_c());
                            spannableString.setSpan(toUserSpan, fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // 设置评论人名字
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        CommentUserSpan fromUserSpan = new CommentUserSpan(commentBean.getPhone_from_c());
                        // The author name always starts at index 0 and gets the same colour, bold
                        // style and profile link.
                        spannableString.setSpan(fromUserSpan, 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        //具体内容
                        textView2.setText(spannableString);

                        comment_item_content.addView(textView2);
                    }
                    //语音评论，包括文字内容
                    else if (SocialCircleEnumUtil.COMMENT_TYPE_AUDIO.equals(commentBean.getType())) {
                        // Audio comments show only the names and a colon, because their content is
                        // the audio address played by the controls added below.
                        if (commentBean.getPhone_to_c() == null) {
                            //是评论
                            spannableString = new SpannableString(fromUserName + ": " + "");
                        } else {
                            //是回复
                            SocialCirclePublishBean.AppShareCommentBean.PhoneFromCBean phone_to = commentBean.getPhone_to_c();
                            String toUserName = phone_to.getUserName();
                            // Same offsets as the text reply: the target name starts four
                            // characters after the author name ends.
                            spannableString = new SpannableString(fromUserName + " " + "回复" + " " + toUserName + ": ");

                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            CommentUserSpan toUserSpan = new CommentUserSpan(commentBean.getPhone_to_c());
                            spannableString.setSpan(toUserSpan, fromUserName.length() + 4, fromUserName.length() + 4 + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // 设置评论人名字
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        CommentUserSpan fromUserSpan = new CommentUserSpan(commentBean.getPhone_from_c());
                        spannableString.setSpan(fromUserSpan, 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        //具体内容
                        textView2.setText(spannableString);
                        comment_item_content.addView(textView2);

                        //下方语音回复、听筒回复
                        View audioCommentContent = inflater.inflate(R.layout.social_audio_comment_layout, null);
                        // The controls are looked up in the freshly inflated block, not in the
                        // holder, so each audio comment gets its own pair.
                        LinearLayout bigAudioLy = (LinearLayout) audioCommentContent.findViewById(R.id.bigAudioLy);
                        LinearLayout smallAudioLyy = (LinearLayout) audioCommentContent.findViewById(R.id.smallAudioLy);
                        TextView remarksText = (TextView) audioCommentContent.findViewById(R.id.remarksText);
                        // getRemarks() must be non-null for audio comments; it is shown with a
                        // trailing double quote.
                        remarksText.setText(commentBean.getRemarks().toString() + "\"");

                        //喇叭播放
                        bigAudioLy
                                .setOnClickListener(v -> onCommentAudioPlayClick(commentBean, v));
                        //听筒播放
                        smallAudioLyy
                                .setOnClickListener(v -> onCommentAudioSendClick(commentBean, v));

                        // The audio controls sit after the name text in the horizontal row.
                        comment_item_content.addView(audioCommentContent);
                    }
                    //点击事件
                    textView2.setOnClickListener(v -> tagCommentText(textView2, commentBean, item, v));
                    // Both the text and the whole row report a tap. Each stores the comment in the
                    // tapped view's tag before calling the listener.
                    comment_item_content.setOnClickListener(v -> tagCommentLayout(comment_item_content, commentBean, item, v));

                    commentLinearLayout.addView(comment_item_content);
                }
            }
        }
        //判断是否显示
        if (commentLinearLayout.getChildCount() > 0) {
            // The comment line follows whether any comment row was added above.
            holder.a(R.id.commentShowLine, true);
        } else {
            holder.a(R.id.commentShowLine, false);
        }

        /**
         * 点击评论或更多按钮
         */
        Button commentButton = (Button) holder.a(R.id.function_button);
        // The button toggles the popup: a tap while it is showing only closes it.
        commentButton.setOnClickListener(v -> showMorePopup(item, v));

        // 点支持
        socialSupportBox.setOnClickListener(v -> onSupportClick(socialSupportBox, holder, item, v));
        // 点踩
        unSocialSupportBox.setOnClickListener(v -> onOpposeClick(unSocialSupportBox, item, holder, v));


    }

    /**
     * Friends and the current user open SocialSelfActivity with the head picture, the name (remark
     * first), the phone and the background picture. Anyone else opens SocialPersonInfoActivity
     * with the phone alone.
     */
    void openUserProfile(SocialCirclePublishBean.UserBean userBean, View v) {
        String userPhone = userBean.getUserPhone();
        boolean isFriend = userChecker.hasFriend(userPhone);

        if (isFriend || userPhone.equals(currentUser.getUserPhone())) {
            Intent intent = new Intent(getAppContext(), SocialSelfActivity.class);
            intent.putExtra("USER_HEAD_PHOTO_URL", userBean.getHeadPic());
            intent.putExtra("USER_HEAD_USERNAME", userBean.getRemarks() != null ? userBean.getRemarks() : userBean.getUserName());
            intent.putExtra("USER_PHOME_NUMBER", userPhone);
            intent.putExtra("USER_HEAD_IMAGE_BG_URL", userBean.getSjPic());
            getAppContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getAppContext(), SocialPersonInfoActivity.class);
            intent.putExtra("USER_PHONE", userPhone);
            getAppContext().startActivity(intent);
        }
    }

    /**
     * 语音播放
     */
    void onAudioPlayClick(SocialCirclePublishBean publishBean, View v) {
        // Plays the post content as audio. enableSpeakerphone is called on the shared player
        // before playVoice.
        Logger.log("点击扬声器播放按钮");
        String audioUrl = publishBean.getContent();
        audioPlayer.enableSpeakerphone();
        audioPlayer.playVoice(audioUrl);
    }

    /**
     * 语音播发
     */
    private void onAudioSendClick(SocialCirclePublishBean publishBean, View v) {
        // Earpiece button: the same audio address is played, but restoreAudioMode is called first
        // instead of enableSpeakerphone.
        Logger.log("点击听筒播发按钮");
        String audioUrl = publishBean.getContent();
        audioPlayer.restoreAudioMode();
        audioPlayer.playVoice(audioUrl);
    }


    /**
     * 设置TextView
     */
    static void updateMoreButton(TextView tV, b_2 holder) {
        // Sets moreText on for more than six lines and off otherwise; for example, seven lines set
        // it on. Six matches the limit toggleExpand restores on collapse.
        if (tV.getLineCount() > 6) {
            holder.a(R.id.moreText, true);
        } else {
            holder.a(R.id.moreText, false);
        }
    }

    /**
     * 显示所有文字
     */
    static void toggleExpand(TextView moreText, TextView v, View view) {
        // The control's own label holds the state. When it reads "阅读全文", the text expands with no
        // ellipsis and the label becomes "收起". Any other label collapses the text to six lines
        // with an end ellipsis.
        if (moreText.getText().equals("阅读全文")) {
            v.setEllipsize(null);
            v.setMaxLines(Integer.MAX_VALUE);
            moreText.setText("收起");
        } else {
            moreText.setText("阅读全文");
            v.setEllipsize(TextUtils.TruncateAt.END);
            v.setMaxLines(6);
        }
    }


    /**
     * Makes a name inside a comment clickable. It holds either the commenter or the reply target
     * passed in.
     */
    class CommentUserSpan extends ClickableSpan {

        private SocialCirclePublishBean.AppShareCommentBean.PhoneFromCBean phoneFromUser;

        public CommentUserSpan(SocialCirclePublishBean.AppShareCommentBean.PhoneFromCBean phone_from_c) {
            phoneFromUser = phone_from_c;
        }

        @Override
        public void onClick(View widget) {
            // A null user makes the tap do nothing. Friends and the current user open
            // SocialSelfActivity with the plain user name, since remarks are not read here; others
            // open SocialPersonInfoActivity.
            if (phoneFromUser != null) {
                String userPhone = phoneFromUser.getUserPhone();

                boolean isFriend = userChecker.hasFriend(userPhone);

                if (isFriend || userPhone.equals(currentUser.getUserPhone())) {
                    Intent intent = new Intent(getAppContext(), SocialSelfActivity.class);
                    intent.putExtra("USER_HEAD_PHOTO_URL", phoneFromUser.getHeadPic());
                    intent.putExtra("USER_HEAD_USERNAME", phoneFromUser.getUserName());
                    intent.putExtra("USER_PHOME_NUMBER", userPhone);
                    intent.putExtra("USER_HEAD_IMAGE_BG_URL", phoneFromUser.getSjPic());
                    getAppContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getAppContext(), SocialPersonInfoActivity.class);
                    intent.putExtra("USER_PHONE", userPhone);
                    getAppContext().startActivity(intent);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only switches the underline off. The default ClickableSpan styling is not applied
            // either, so the colour comes from the ForegroundColorSpan set beside this span.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 评论播放
     */
    private void onCommentAudioPlayClick(SocialCirclePublishBean.AppShareCommentBean commentBean, View v) {
        // Speaker play for a comment: its content is the audio address.
        Logger.log("点击扬声器播放按钮");
        String audioUrl = commentBean.getContent();
        audioPlayer.enableSpeakerphone();
        audioPlayer.playVoice(audioUrl);
    }

    /**
     * 评论播发
     */
    void onCommentAudioSendClick(SocialCirclePublishBean.AppShareCommentBean commentBean, View v) {
        // Earpiece play for a comment: restoreAudioMode is called before playVoice.
        Logger.log("点击听筒播发按钮");
        String audioUrl = commentBean.getContent();
        audioPlayer.restoreAudioMode();
        audioPlayer.playVoice(audioUrl);
    }

    /**
     * 标记评论
     */
    void tagCommentText(TextView view, SocialCirclePublishBean.AppShareCommentBean commentBean,
                                SocialCirclePublishBean publishBean, View v) {
        // The tag carries the comment so the listener can tell which comment was tapped; the post
        // arrives as the second argument.
        view.setTag(commentBean);    //标记为哪一条评论
        listener.onAction(view, publishBean);
    }

    void tagCommentLayout(LinearLayout view, SocialCirclePublishBean.AppShareCommentBean commentBean,
                                  SocialCirclePublishBean publishBean, View v) {
        // Same tagging for a tap on the row around the comment text.
        view.setTag(commentBean);    //标记为哪一条评论
        listener.onAction(view, publishBean);
    }

    void showMorePopup(SocialCirclePublishBean socialCirclePublishBean, View v) {
        // A tap while the popup is showing only closes it; otherwise a new popup is built and
        // stored in popupWindow.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            String publishPhone = socialCirclePublishBean.getUserPhone();
            View circle_pop_menu;
            // The post owner's menu gets a delete entry and anyone else's gets a share entry; both
            // get the audio and text entries below. The post's phone must be non-null.
            if (publishPhone.equals(currentUser.getUserPhone())) {
                circle_pop_menu = inflater.inflate(R.layout.social_comment_myself_pop_layout, null);
                RelativeLayout relativeLayout = (RelativeLayout) circle_pop_menu.findViewById(R.id.deleteRelative);
                relativeLayout.setOnClickListener(view -> onPopupItemDelete(relativeLayout, socialCirclePublishBean, view));
            } else {
                circle_pop_menu = inflater.inflate(R.layout.social_comment_stranger_popup_layout, null);
                RelativeLayout relativeLayout2 = (RelativeLayout) circle_pop_menu.findViewById(R.id.shareRelative);
                relativeLayout2.setOnClickListener(view -> onPopupItemShare(relativeLayout2, socialCirclePublishBean, view));
            }

            RelativeLayout audioRelative = (RelativeLayout) circle_pop_menu.findViewById(R.id.audioRelative);
            RelativeLayout textRelative = (RelativeLayout) circle_pop_menu.findViewById(R.id.textRelative);
            audioRelative.setOnClickListener(view -> onPopupItemAudio(audioRelative, socialCirclePublishBean, view));
            textRelative.setOnClickListener(view -> onPopupItemText(textRelative, socialCirclePublishBean, view));


            // Full width and content height. Focus is set so the popup takes input while open.
            popupWindow = new PopupWindow(circle_pop_menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupWindowsAnin);
            int[] location = new int[2];
            // 获取评论按钮的坐标
            v.getLocationOnScreen(location);
            // After getLocationOnScreen, location holds the button's screen x and y. The popup is
            // placed at that x, the px100 dimension above the button's top.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], (int) (location[1] - getAppContext().getResources().getDimension(R.dimen.px100)));
        }
    }

    /**
     * Each popup handler passes its entry view to the listener, which tells the entries apart by
     * that view, then closes the popup.
     */
    final void onPopupItemDelete(RelativeLayout view, SocialCirclePublishBean socialCirclePublishBean, View v) {
        listener.onAction(view, socialCirclePublishBean);
        popupWindow.dismiss();
    }

    final void onPopupItemShare(RelativeLayout view, SocialCirclePublishBean socialCirclePublishBean, View v) {
        listener.onAction(view, socialCirclePublishBean);
        popupWindow.dismiss();
    }

    void onPopupItemText(RelativeLayout view, SocialCirclePublishBean socialCirclePublishBean, View v) {
        listener.onAction(view, socialCirclePublishBean);
        popupWindow.dismiss();
    }

    final void onPopupItemAudio(RelativeLayout view, SocialCirclePublishBean socialCirclePublishBean, View v) {
        listener.onAction(view, socialCirclePublishBean);
        popupWindow.dismiss();
    }

    // 支持
    void onSupportClick(CheckBox checkBox, b_2 holder,
                                SocialCirclePublishBean bean, View v) {
        // Runs after the CheckBox has already toggled, so isChecked() gives the new state:
        // unchecked means the user is taking back support, checked means adding it. The box stays
        // disabled until the request ends, or is re-enabled at once when there is nothing to
        // cancel.
        checkBox.setEnabled(false);
        // 已赞
        if (!checkBox.isChecked()) {
            boolean found = false;
            for (final SocialCirclePublishBean.AppShareThingBean thingBean : bean.getAppShareThing()) {
                if (thingBean.getPhoneFrom().equals(currentUser.getUserPhone())
                        && thingBean.getThing().equals(SocialCircleEnumUtil.THING_SUPPORT)) {
                    found = true;
                    // The local entry is removed and the list refreshed before the server answers;
                    // onCancelSupportError puts this same entry back.
                    bean.getAppShareThing().remove(thingBean);
                    notifyDataSetChanged();
                    holder.a(R.id.socialSupportImage, R.drawable.soical_support);
                    checkBox.setChecked(false);
                    // Cancels by the entry's own app id. doOnUnsubscribe re-enables the box when
                    // the subscription ends, after either success or error.
                    SocialCircleRepository.cancelSupportOrOppose(thingBean.getApp_id(), currentUser.getUserPhone())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(
                                    () -> enableCancelSupportBox(checkBox)
                            )
                            .subscribe(
                                    wrapper -> onCancelSupportResult(checkBox, wrapper),
                                    throwable -> onCancelSupportError(checkBox, bean, thingBean, holder, throwable)
                            );
                    // The loop ends right after the removal, so the list's iterator is not stepped
                    // again after the list changed.
                    break;
                }
            }
            // With no own support entry, no request is sent, so the box is enabled here.
            if (!found) {
                checkBox.setEnabled(true);
            }
        }

        // 没赞
        else {
            // The id is made on the client and stored on the local entry. A later cancel sends
            // this same id to cancelSupportOrOppose, so the local entry and the server record must share it.
            final String appId = UUID.randomUUID().toString();
            // The new entry's author data comes from the current user, so the icon row can show it
            // at once.
            SocialCirclePublishBean.AppShareThingBean.PhoneFromCBean phoneFromCBean = new SocialCirclePublishBean.AppShareThingBean.PhoneFromCBean();
            phoneFromCBean.setUserName(currentUser.getNickname());
            phoneFromCBean.setUserPhone(currentUser.getUserPhone());
            phoneFromCBean.setHeadPic(currentUser.getHeadPic());
            phoneFromCBean.setHeadPicLve(currentUser.getHeadPicLevel());
            final SocialCirclePublishBean.AppShareThingBean thingBean =
                    new SocialCirclePublishBean.AppShareThingBean();
            thingBean.setPhoneFrom(currentUser.getUserPhone());
            thingBean.setPhone_from_c(phoneFromCBean);
            thingBean.setThing("1");
            thingBean.setApp_id(appId);
            holder.a(R.id.socialSupportImage, R.drawable.social_supported);
            // The entry is added and the list refreshed before the request; onSupportError removes
            // this same object if the request fails.
            bean.getAppShareThing().add(thingBean);
            notifyDataSetChanged();
            checkBox.setChecked(true);

            // 发布点赞
            SocialCircleRepository.supportShare(
                    appId, bean.getApp_id(), currentUser.getUserPhone(), bean.getUserPhone())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(
                            () -> enableSupportBox(checkBox)
                    )
                    .subscribe(
                            wrapper -> onSupportResult(checkBox, wrapper),
                            throwable -> onSupportError(bean, thingBean, holder, checkBox, throwable)
                    );
        }
    }

    /**
     * 点赞帮助方法
     */
    static void enableSupportBox(CheckBox support) {
        // Runs from doOnUnsubscribe, ending the disabled period that onSupportClick started.
        support.setEnabled(true);
    }

    /**
     * Any status other than 10000 throws. RxJava hands an exception thrown in the success callback
     * to the error callback, so onSupportError then undoes the local support.
     */
    static void onSupportResult(CheckBox support, ResponseWrapper wrapper) {
        if (wrapper.getStatus() != 10000) {
            throw new AppException(wrapper.getMsg());
        }
        Logger.log("点赞成功" + wrapper);
        // 点赞成功
        support.setChecked(true);
    }

    /**
     * 点赞异常处理
     */
    void onSupportError(SocialCirclePublishBean bean, SocialCirclePublishBean.AppShareThingBean thingBean, b_2 holder, CheckBox checkBox, Throwable throwable) {
        //点赞失败
        Logger.log("点赞失败" + throwable);
        // Undoes the optimistic add: it removes the entry, refreshes, restores the icon and the
        // check, then shows a centred toast.
        bean.getAppShareThing().remove(thingBean);
        notifyDataSetChanged();
        holder.a(R.id.socialSupportImage, R.drawable.soical_support);
        checkBox.setChecked(false);              // 失败
        Toast toast = Toast.makeText(getAppContext(), "点赞失败", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    static void enableCancelSupportBox(CheckBox support) {
        support.setEnabled(true);
    }

    /**
     * Same status rule for cancelling: a thrown AppException reaches onCancelSupportError.
     */
    static void onCancelSupportResult(CheckBox support, ResponseWrapper wrapper) {
        if (wrapper.getStatus() != 10000) {
            throw new AppException(wrapper.getMsg());
        }
        Logger.log("取消赞成功");
        // 取消赞成功
        support.setChecked(false);
    }

    /**
     * 点赞取消异常处理
     */
    final void onCancelSupportError(CheckBox checkBox, SocialCirclePublishBean bean,
                                    SocialCirclePublishBean.AppShareThingBean thingBean, b_2 holder, Throwable throwable) {
        // 取消赞
        checkBox.setChecked(true);              // 失败
        // Puts the removed entry back, matching the support the server still holds, and restores
        // the icon and a centred toast.
        Logger.log("取消赞失败=" + throwable);
        bean.getAppShareThing().add(thingBean);
        notifyDataSetChanged();
        holder.a(R.id.socialSupportImage, R.drawable.social_supported);
        Toast toast = Toast.makeText(getAppContext(), "取消赞失败", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    // 点踩
    void onOpposeClick(CheckBox support, SocialCirclePublishBean bean,
                               b_2 holder, View v) {
        // Here the reading is reversed from onSupportClick: checked means the user just opposed,
        // unchecked means taking it back. The parameter named support is the oppose box.
        support.setEnabled(false);
        if (support.isChecked()) {
            // 点踩
            final String appId = UUID.randomUUID().toString();
            SocialCirclePublishBean.AppShareThingBean.PhoneFromCBean phoneFromCBean = new SocialCirclePublishBean.AppShareThingBean.PhoneFromCBean();
            phoneFromCBean.setUserName(currentUser.getNickname());
            phoneFromCBean.setUserPhone(currentUser.getUserPhone());
            phoneFromCBean.setHeadPic(currentUser.getHeadPic());
            phoneFromCBean.setHeadPicLve(currentUser.getHeadPicLevel());
            final SocialCirclePublishBean.AppShareThingBean thingBean =
                    new SocialCirclePublishBean.AppShareThingBean();
            thingBean.setPhoneFrom(currentUser.getUserPhone());
            thingBean.setPhone_from_c(phoneFromCBean);
            thingBean.setThing("2");
            thingBean.setApp_id(appId);
            bean.getAppShareThing().add(thingBean);
            notifyDataSetChanged();
            holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupported);
            // Sends the new app id with the post id and both phone numbers. The box is re-enabled
            // when the subscription ends.
            SocialCircleRepository.opposeShare(
                    appId, bean.getApp_id(), currentUser.getUserPhone(), bean.getUserPhone())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(
                            () -> enableOpposeBox(support)
                    )
                    .subscribe(
                            wrapper -> onOpposeResult(support, wrapper),
                            throwable -> onOpposeError(support, bean, thingBean, holder, throwable));

        } else {
            // 取消点踩
            boolean found = false;
            // A null or empty list skips the search, so found stays false and the box is
            // re-enabled below.
            if (bean.getAppShareThing() != null && bean.getAppShareThing().size() > 0) {
                for (final SocialCirclePublishBean.AppShareThingBean thingBean : bean.getAppShareThing()) {
                    if (thingBean.getPhoneFrom().equals(currentUser.getUserPhone())
                            && thingBean.getThing().equals(SocialCircleEnumUtil.THING_OPPOSE)) {
                        found = true;
                        //说明在这条信息是点踩的
                        bean.getAppShareThing().remove(thingBean);
                        notifyDataSetChanged();
                        holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupport);
                        SocialCircleRepository.cancelSupportOrOppose(
                                thingBean.getApp_id(), currentUser.getUserPhone())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(
                                        () -> enableCancelOpposeBox(support)
                                )
                                .subscribe(
                                        wrapper -> onCancelOpposeResult(support, wrapper),
                                        throwable -> onCancelOpposeError(support, bean, thingBean, holder, throwable));

                        // The loop ends right after the removal, as in onSupportClick, so the
                        // iterator is not stepped over the changed list.
                        break;

                    }
                }

            }
            if (!found) {
                support.setEnabled(true);
            }
        }
    }
    /**
     * 点踩帮助方法
     */
    static void enableOpposeBox(CheckBox oppose) {
        oppose.setEnabled(true);
    }

    /**
     * Same status rule as onSupportResult; a thrown AppException reaches onOpposeError.
     */
    static void onOpposeResult(CheckBox oppose, ResponseWrapper wrapper) {
        if (wrapper.getStatus() != 10000) {
            throw new AppException(wrapper.getMsg());
        }
        Logger.log("点踩成功" + wrapper);
        // 点踩成功
        oppose.setChecked(true);
    }

    /**
     * 点踩异常处理
     */
    final void onOpposeError(CheckBox checkBox, SocialCirclePublishBean bean,
                             SocialCirclePublishBean.AppShareThingBean thingBean, b_2 holder,
                             Throwable throwable) {
        //点踩
        checkBox.setChecked(false);
        // Undoes the optimistic oppose: it removes the added entry, refreshes and restores the
        // unchosen icon.
        bean.getAppShareThing().remove(thingBean);
        notifyDataSetChanged();
        holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupport);
        Logger.log("点踩失败" + throwable);
        Toast toast = Toast.makeText(getAppContext(), "点踩失败", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void enableCancelOpposeBox(CheckBox oppose) {
        oppose.setEnabled(true);
    }

    /**
     * Same status rule; a thrown AppException reaches onCancelOpposeError.
     */
    static void onCancelOpposeResult(CheckBox oppose, ResponseWrapper wrapper) {
        if (wrapper.getStatus() != 10000) {
            throw new AppException(wrapper.getMsg());
        }
        Logger.log("取消踩成功");
        // 取消踩成功
        oppose.setChecked(false);
    }


    /**
     * 取消踩异常处理
     */
    void onCancelOpposeError(CheckBox checkBox, SocialCirclePublishBean bean,
                                     SocialCirclePublishBean.AppShareThingBean thingBean,
                                     b_2 holder, Throwable throwable) {
        //取消踩
        checkBox.setChecked(true);              // 失败
        // Restores the removed oppose entry, the check and the chosen icon, since the server still
        // holds the oppose.
        bean.getAppShareThing().add(thingBean);
        notifyDataSetChanged();
        holder.a(R.id.unsocialSupporteImage, R.drawable.social_unsupported);
        Logger.log("取消踩失败=" + throwable);
        Toast toast = Toast.makeText(getAppContext(), "取消踩失败", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


}
