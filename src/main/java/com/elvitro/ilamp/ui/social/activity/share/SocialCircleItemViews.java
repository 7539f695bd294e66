/*
 * Builds the views for one published social-circle post: comment rows (text or voice), like and
 * reader avatar rows, a video preview, and an image grid whose layout depends on the image count.
 * Every method is static and appends into containers the caller passes in. None of them clears a
 * container first. Layout sizes that depend on measured widths are set in one-shot pre-draw
 * listeners, because widths are still zero when the views are added. Within one addImages call, a
 * single list of normalized image paths is shared by every click listener, and each view's tag is
 * its index into that list.
 */
package com.elvitro.ilamp.ui.social.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.album.fragment.ImagePagerActivity;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.utils.CacheUtils;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.VideoPlayerUtils;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.ShaderImageView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 创建已发布过的朋友圈条目(Items)
 */
public class SocialCircleItemViews {

    /**
     * 评论条目
     */
    public static void addComments(List<SocialCirclePublishBean.AppShareCommentBean> comments, final LinearLayout container, final VoiceRecorder voiceRecorder) {

        // A null or empty list returns without touching the container, so any rows already in it
        // stay as they are.
        if (null == comments || comments.size() <= 0) {
            return;
        }

        // Each comment becomes one horizontal row, appended to the container in list order.
        // Nothing is removed beforehand, so calling this twice on the same container adds the rows
        // twice.
        for (int i = 0; i < comments.size(); i++) {
            final SocialCirclePublishBean.AppShareCommentBean comment = comments.get(i);

            final LinearLayout commentLayout = new LinearLayout(container.getContext());
            commentLayout.setOrientation(LinearLayout.HORIZONTAL);
            // These are LinearLayout params because the row goes into the LinearLayout container.
            // The top and bottom margins below are raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layoutParams.topMargin = 2;
            layoutParams.bottomMargin = 2;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            commentLayout.setLayoutParams(layoutParams);
            // The row is clickable and later gets an empty listener, so taps on it are consumed by
            // the row and trigger nothing.
            commentLayout.setClickable(true);

            commentLayout.setBackgroundColor(Color.parseColor("#fafafa"));

            // One text view is created per row. It is added to the row only for the two known
            // comment types, yet its empty click listener is set in every case. A comment of any
            // other type still adds a row that holds no views.
            TextView txtCom = new TextView(container.getContext());
            txtCom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txtCom.setTextColor(Color.BLACK);
            // Selectable text lets the reader copy the comment. LinkMovementMethod lets any
            // clickable spans in the text receive taps.
            txtCom.setTextIsSelectable(true);
            txtCom.setMovementMethod(LinkMovementMethod.getInstance());

            // The sender name is read from phone_from_c with no null check, so every comment must
            // carry a sender.
            String nickName = comment.getPhone_from_c().getUserName();

            // This separator sits between the sender and recipient names. Its length, four
            // characters counting both spaces, feeds the span offsets computed below.
            String name = " 回复 ";

            // Type valueOne is a text comment: the content string is shown after the names. Type
            // valueTwo, further down, is a voice comment.
            if (SocialCircleEnumUtil.valueOne.equals(comment.getType())) {
                //显示的文本内容（可能是普通的对话，也可能是回复别人评论的）
                final SpannableString ss;
                // With no recipient the text reads "sender: content", and only the sender name is
                // styled.
                if (comment.getPhone_to_c() == null) {
                    ss = new SpannableString(nickName + ": " + comment.getContent());
                } else {
                    String ToNickName = comment.getPhone_to_c().getUserName();
                    //解析、设置包含回复内容的文本颜色（截取指定字符串在整个字符串的位置，然后进行颜色设置）
                    ss = new SpannableString(nickName + name + ToNickName + ": " + comment.getContent());
                    // The recipient span starts after the sender and the separator. Example:
                    // sender "abc" (length 3) and recipient "de" (length 2) give start 3 + 4 = 7
                    // and end 7 + 2 = 9, which covers exactly "de" in "abc 回复 de: ...".
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), nickName.length() + name.length(), nickName.length() + name.length() + ToNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), nickName.length() + name.length(), nickName.length() + name.length() + ToNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体样式
                }
                //解析、设置发送者昵称颜色
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The sender span always covers [0, nickName.length()) and is applied in both
                // branches. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text
                // inserted at its edges.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体样式
                //绑定数据源
                txtCom.setText(ss);
                //添加信息条目
                commentLayout.addView(txtCom);

                // 语音消息
            } else if (SocialCircleEnumUtil.valueTwo.equals(comment.getType())) {
                //显示的文本内容（可能是普通的对话，也可能是回复别人评论的）
                final SpannableString ss;
                // For a voice comment the text shows only the names, ending in ": ". The content
                // is not displayed; instead it is handed to the voice player as the source to
                // play.
                if (comment.getPhone_to_c() == null) {
                    ss = new SpannableString(nickName + ": ");
                } else {
                    String ToNickName = comment.getPhone_to_c().getUserName();
                    //解析、设置包含回复内容的文本颜色（截取指定字符串在整个字符串的位置，然后进行颜色设置）
                    ss = new SpannableString(nickName + name + ToNickName + ": ");
                    // This uses the same offset arithmetic as the text branch. Only the trailing
                    // content differs, so the recipient span lands in the same place.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), nickName.length() + name.length(), nickName.length() + name.length() + ToNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), nickName.length() + name.length(), nickName.length() + name.length() + ToNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体样式
                }
                //解析、设置发送者昵称颜色
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B5998")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体样式
                //绑定数据源
                txtCom.setText(ss);
                //添加信息条目
                commentLayout.addView(txtCom);

                //音频播放控制布局
                View audioView = LayoutInflater.from(container.getContext()).inflate(R.layout.social_audio_comment_layout, null);
                // The inflated layout offers two tappable areas that choose the output route: the
                // big area plays through the speaker, the small one through the earpiece.
                LinearLayout bigAudioLayout = (LinearLayout) audioView.findViewById(R.id.bigAudioLy);
                LinearLayout smallAudioLayout = (LinearLayout) audioView.findViewById(R.id.smallAudioLy);
                TextView remarksText = (TextView) audioView.findViewById(R.id.remarksText);
                // The remarks are shown with a double-quote character appended. toString() is
                // called on them directly, so voice comments must carry remarks.
                remarksText.setText(comment.getRemarks().toString() + "\"");

                // 播放语音命令
                bigAudioLayout.setOnClickListener(v -> onSpeakerClick(comment, voiceRecorder, v));
                // Each lambda captures the final comment of its own iteration, so every row plays
                // its own content. All rows share the single recorder passed in by the caller.
                smallAudioLayout.setOnClickListener(v -> onEarpieceClick(comment, voiceRecorder, v));


                //添加语音播放控制块
                commentLayout.addView(audioView);
            }
            // 点击不做处理
            txtCom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Setting even an empty listener makes both views clickable, so taps on the text or
            // the row are swallowed here and do nothing.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //让批论项加入容器
            container.addView(commentLayout);
        }
    }

    //扬声器
    static void onSpeakerClick(SocialCirclePublishBean.AppShareCommentBean comment, VoiceRecorder voiceRecorder, View aView) {
        // The comment content is used as the voice source. The speakerphone is switched on before
        // playVoice, so playback starts on the loudspeaker route.
        Logger.log("点击扬声器播放按钮");
        String content = comment.getContent();
        voiceRecorder.enableSpeakerphone();
        voiceRecorder.playVoice(content);
    }

    //听筒
    static void onEarpieceClick(SocialCirclePublishBean.AppShareCommentBean comment, VoiceRecorder voiceRecorder, View aView) {
        Logger.log("点击听筒播发按钮");
        String content = comment.getContent();
        // This path calls restoreAudioMode instead of enableSpeakerphone before playing. Which
        // route is active therefore depends on which of the two areas was tapped last.
        voiceRecorder.restoreAudioMode();
        voiceRecorder.playVoice(content);
    }

    /**
     * 点赞简述列图标添加
     */
    public static void addThingIcons(SocialCirclePublishBean aBean, ViewGroup thumbUpLayout, ViewGroup readersLayout) {
        // Each entry gets its own square avatar icon, and the entry's thing field decides which of
        // the two layouts receives it. A null or empty list adds nothing.
        List<SocialCirclePublishBean.AppShareThingBean> readers = aBean.getAppShareThing();
        final Resources resources = thumbUpLayout.getResources();
        // 图片宽高
        int imageWidthAndHeight = (int) (resources.getDimension(R.dimen.px50));
        if (null != readers && readers.size() > 0) {
            for (int i = 0; i < readers.size(); i++) {
                final SocialCirclePublishBean.AppShareThingBean reader = readers.get(i);
                final ImageView readerHeadIcon = new ImageView(thumbUpLayout.getContext());
                LinearLayout.LayoutParams headPicLayoutParams = new LinearLayout.LayoutParams(imageWidthAndHeight, imageWidthAndHeight);
                // The side margins are raw pixels, five on each side, so adjacent icons sit ten
                // pixels apart.
                headPicLayoutParams.leftMargin = 5;
                headPicLayoutParams.rightMargin = 5;
                readerHeadIcon.setLayoutParams(headPicLayoutParams);
                //阅读者头像
                if (reader.getPhone_from_c() != null) {
                    // getHeadPicLve is used when it is non-null, with getHeadPic as the fallback.
                    // An entry without phone_from_c still gets an icon, just with no image loaded
                    // into it.
                    String headPicUrl = reader.getPhone_from_c().getHeadPicLve() == null ? reader.getPhone_from_c().getHeadPic() : reader.getPhone_from_c().getHeadPicLve();
                    PictureUtils.loadImageFromString(headPicUrl, readerHeadIcon);
                }

                // Thing "1" puts the icon into thumbUpLayout and "2" into readersLayout. Any other
                // value creates the icon but attaches it nowhere. equals is called on getThing(),
                // so it must not be null.
                if(reader.getThing().equals("1")){
                    thumbUpLayout.addView(readerHeadIcon);

                }else if(reader.getThing().equals("2")){
                    readersLayout.addView(readerHeadIcon);
                }
            }
        }
    }

    /**
     * 动态内容窗口中添加视频
     */
    public static void addVideo(SocialCirclePublishBean aBean, final LinearLayout container) {
        // A null bean or a null URL list returns before the container is touched, so its
        // visibility stays unchanged.
        if (aBean == null) return;
        if (aBean.getAppShareUrl() == null) return;

        container.setVisibility(View.VISIBLE);

        // Only the first URL is used, so the list must hold at least one entry.
        final String videoUrl = aBean.getAppShareUrl().get(0).getUrl();
        final String videoMd5 = HashUtils.hash(videoUrl);
        // The cache path is the cache directory, then "SocialCircle/Video/", the user's phone, a
        // slash, the URL hash and ".mp4". Each user's videos share a folder, and a given URL
        // always maps to the same file name.
        final String videoCachePath = CacheUtils.getCacheDirPath() + "SocialCircle/Video/" + aBean.getUserPhone() + "/" + videoMd5 + ".mp4";

        final View previewVideoView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_preview_video, null);
        final IjkVideoView videoView = (IjkVideoView) previewVideoView.findViewById(R.id.videoView);
        // The preview is appended after any existing children rather than replacing them.
        container.addView(previewVideoView);

        // 设置视频四三比例
        ViewTreeObserver vto = container.getViewTreeObserver();
        // The container's width is zero until layout, so sizing waits for the first pre-draw pass.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Example: a container 620 px wide gives width 520 and height 520 / 4 * 3 = 390.
                // The division happens first, so a width of 522 also gives 130 * 3 = 390.
                int width = container.getWidth() - 100;
                final RelativeLayout.LayoutParams parmes = new RelativeLayout.LayoutParams(width, width / 4 * 3);
                videoView.setLayoutParams(parmes);
                // The listener removes itself so it runs only once. Returning false cancels the
                // current draw, so the next pass draws with the new size.
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // setupVideo receives both the URL and the cache path. It runs immediately, before the
        // sizing listener has fired.
        VideoPlayerUtils.setupVideo(previewVideoView, videoUrl, videoCachePath);
    }

    /**
     * 动态内容窗口中添加图片
     */
    public static void addImages(Context mContext, SocialCirclePublishBean aBean, final LinearLayout container) {

        // The bean must not be null; getAppShareUrl is called on it directly.
        final List<SocialCirclePublishBean.AppShareUrlBean> appShareUrlArray = aBean.getAppShareUrl();

        // If the list is empty per ValueUtils.isEmpty, the else branch hides the container
        // instead.
        if (!ValueUtils.isEmpty(appShareUrlArray)) {
            final LayoutInflater mInflater = LayoutInflater.from(mContext);

            // The grid layout is inflated on every call. Counts 3, 4 and 6 to 9 place their images
            // into it; counts 1, 2 and 5 inflate other layouts.
            View imgItemLayout = mInflater.inflate(R.layout.social_list_img_item_layout, null);
            final ShaderImageView imgLeft = (ShaderImageView) imgItemLayout.findViewById(R.id.imageLeft);
            final ShaderImageView imgRight1 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_right1);
            final ShaderImageView imgRight2 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_right2);
            final ShaderImageView imgRight3 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_right3);
            final ShaderImageView imgBottom1 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_bottom1);
            final ShaderImageView imgBottom2 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_bottom2);
            final ShaderImageView imgBottom3 = (ShaderImageView) imgItemLayout.findViewById(R.id.image_bottom3);
            final LinearLayout bottomLinearlayout = (LinearLayout) imgItemLayout.findViewById(R.id.bottomLinearlayout);
            final LinearLayout bottom_Linearlayout2 = (LinearLayout) imgItemLayout.findViewById(R.id.bottom_Linearlayout2);
            final ShaderImageView image7 = (ShaderImageView) imgItemLayout.findViewById(R.id.image7);
            final ShaderImageView image8 = (ShaderImageView) imgItemLayout.findViewById(R.id.image8);
            final ShaderImageView image9 = (ShaderImageView) imgItemLayout.findViewById(R.id.image9);
            final RelativeLayout showImage_relativeLayout = (RelativeLayout) imgItemLayout.findViewById(R.id.show_image_relativeLayout);
            final ImageView imageView = (ImageView) imgItemLayout.findViewById(R.id.show_image_arrow);
            // The third row and the expand bar start hidden. Only counts of seven or more show the
            // bar, and the row appears only when the bar is tapped.
            bottom_Linearlayout2.setVisibility(View.GONE);
            showImage_relativeLayout.setVisibility(View.GONE);
            //保存图片路径集合
            final ArrayList<String> imgPathArr = new ArrayList<>();

            container.setVisibility(View.VISIBLE);

            // 点击图片后打开大图浏览，位置取自图片的 tag
            class ImagePreviewClickListener implements View.OnClickListener {
                /**
                 * On click, this opens ImagePagerActivity with the whole path list and the tapped
                 * view's tag as the start index. The tag must be an Integer set via setTag, or the
                 * cast fails.
                 */
                private ArrayList<String> imagePaths;

                public ImagePreviewClickListener(ArrayList<String> imagePaths) {
                    this.imagePaths = imagePaths;
                }

                @Override
                public void onClick(View v) {
                    // The intent is built from the container's context at click time, not from
                    // mContext.
                    Intent intent = new Intent(container.getContext(), ImagePagerActivity.class);
                    intent.putExtra("IMAGE_INDEX", (Integer) v.getTag());
                    intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", this.imagePaths);
                    container.getContext().startActivity(intent);
                }
            }

            // The image count picks the layout and the slots used. A count above nine matches no
            // case and adds no layout to the container.
            switch (appShareUrlArray.size()) {
                case 1: {
                    container.setVisibility(View.VISIBLE);
                    // Counts 1 and 2 share the two-image layout. For a single image the second
                    // view is hidden, so the first one can take the full container width.
                    View imgItemLayout2 = mInflater.inflate(R.layout.social_list_img2_item_layout, null);
                    ShaderImageView imageView1 = (ShaderImageView) imgItemLayout2.findViewById(R.id.image1);
                    ShaderImageView imageView2 = (ShaderImageView) imgItemLayout2.findViewById(R.id.image2);
                    imageView2.setVisibility(View.GONE);
                    container.addView(imgItemLayout2);

                    //按原图宽高比设置图片高度
                    if (!ValueUtils.isEmpty(aBean.getWidth()) && !ValueUtils.isEmpty(aBean.getHeight())) {
                        // The width and height strings from the bean are parsed as doubles and
                        // must be numeric. If either string is empty, no listener is added and the
                        // image keeps its layout size.
                        final double width = Double.valueOf(aBean.getWidth()) ;
                        final double height = Double.valueOf(aBean.getHeight());
                        ViewTreeObserver vto = container.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                int containerWidth = container.getWidth();
                                // Height is the container width times height / width, capped at
                                // AppUtils.widthPixels. Example: a 600 px container and an 800 x
                                // 1200 image give 900; with widthPixels at 720, the height becomes
                                // 720.
                                int itemImageHeight = (int) (containerWidth * (height / width));
                                if(itemImageHeight > AppUtils.widthPixels){
                                    itemImageHeight = AppUtils.widthPixels;
                                }
                                final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(containerWidth, itemImageHeight);
                                imageView1.setLayoutParams(parmes);
                                container.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
                    }

                    // The single image is loaded with loadImageFixed, while the other counts use
                    // loadImageFromString or loadImages. The path list gets its one entry at index
                    // 0, matching the tag below.
                    PictureUtils.loadImageFixed(appShareUrlArray.get(0).getUrl(), imageView1);
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                    imageView1.setTag(0);
                    imageView1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    break;
                }
                case 2: {
                    container.setVisibility(View.VISIBLE);
                    View imgItemLayout2 = mInflater.inflate(R.layout.social_list_img2_item_layout, null);
                    final ShaderImageView imageView1 = (ShaderImageView) imgItemLayout2.findViewById(R.id.image1);
                    final ShaderImageView imageView2 = (ShaderImageView) imgItemLayout2.findViewById(R.id.image2);
                    container.addView(imgItemLayout2);

                    // Both images are made squares whose side is imageView1's measured width. The
                    // two views share one params object.
                    ViewTreeObserver vto = imageView1.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imageView1.getWidth(), imageView1.getWidth());
                            imageView1.setLayoutParams(parmes);
                            imageView2.setLayoutParams(parmes);
                            imageView1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });

                    // Images 0 and 1 fill image1 and image2, and their paths are added in that
                    // order, so the tags 0 and 1 point at the matching paths.
                    PictureUtils.loadImageFromString(appShareUrlArray.get(0).getUrl(), imageView1);
                    PictureUtils.loadImageFromString(appShareUrlArray.get(1).getUrl(), imageView2);
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(1).getUrl()));
                    imageView1.setTag(0);
                    imageView1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imageView2.setTag(1);
                    imageView2.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    break;
                }
                case 3:
                    // Three images fill the left slot and the first two right slots. The bottom
                    // row and the fourth right slot are hidden.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2});
                    bottomLinearlayout.setVisibility(View.GONE);
                    imgRight3.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto = imgRight1.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The right images are squared from imgRight1's measured width.
                            // imgLeft keeps the size given by its layout.
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgRight1.getWidth(), imgRight1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgRight1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(1).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(2).getUrl()));
                    imgLeft.setTag(0);
                    imgLeft.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgRight1.setTag(1);
                    imgRight1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgRight2.setTag(2);
                    imgRight2.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    break;
                case 4:
                    // Four images fill the left slot and all three right slots, and the bottom row
                    // is hidden.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2, imgRight3});
                    bottomLinearlayout.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto2 = imgRight1.getViewTreeObserver();
                    vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // All three right images share one square params object, sized from
                            // imgRight1's width.
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgRight1.getWidth(), imgRight1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgRight3.setLayoutParams(parmes);
                            imgRight1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(1).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(2).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(3).getUrl()));
                    imgLeft.setTag(0);
                    imgLeft.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgRight1.setTag(1);
                    imgRight1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgRight2.setTag(2);
                    imgRight2.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgRight3.setTag(3);
                    imgRight3.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    break;
                case 5:
                    // Five images use their own layout. Paths, tags and listeners are set inside
                    // this case.
                    View imgView5 = mInflater.inflate(R.layout.view_five_image_item, null);
                    final ShaderImageView imgView51 = (ShaderImageView) imgView5.findViewById(R.id.image1);
                    final ShaderImageView imgView52 = (ShaderImageView) imgView5.findViewById(R.id.image2);
                    ShaderImageView imgView53 = (ShaderImageView) imgView5.findViewById(R.id.image3);
                    ShaderImageView imgView54 = (ShaderImageView) imgView5.findViewById(R.id.image4);
                    final ShaderImageView imgView55 = (ShaderImageView) imgView5.findViewById(R.id.image5);

                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl(),
                                    appShareUrlArray.get(4).getUrl()},
                            new ImageView[]{imgView51, imgView52, imgView53, imgView54, imgView55});
                    container.addView(imgView5);

                    ViewTreeObserver vto3 = imgView51.getViewTreeObserver();
                    vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // imgView51 and imgView52 are squared from imgView51's measured width.
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgView51.getWidth(), imgView51.getWidth());
                            imgView51.setLayoutParams(parmes);
                            imgView52.setLayoutParams(parmes);
                            imgView51.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });

                    ViewTreeObserver vto4 = imgView53.getViewTreeObserver();
                    vto4.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // This second listener sizes imgView53, imgView52 and imgView55 from
                            // imgView53's width. imgView52 is set by both listeners, so whichever
                            // runs last decides its size; imgView54 is not resized.
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgView53.getWidth(), imgView53.getWidth());
                            imgView53.setLayoutParams(parmes);
                            imgView52.setLayoutParams(parmes);
                            imgView55.setLayoutParams(parmes);
                            imgView53.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });

                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(1).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(2).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(3).getUrl()));
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(4).getUrl()));
                    // Tags 0 to 4 follow the load order above, so each tap opens the matching
                    // image.
                    imgView51.setTag(0);
                    imgView51.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgView52.setTag(1);
                    imgView52.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgView53.setTag(2);
                    imgView53.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgView54.setTag(3);
                    imgView54.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    imgView55.setTag(4);
                    imgView55.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                    break;
                case 6:
                    // Six images fill the left slot, two right slots and the bottom row. Their
                    // paths, tags and listeners are set after the switch.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl(),
                                    appShareUrlArray.get(4).getUrl(),
                                    appShareUrlArray.get(5).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2, imgBottom1, imgBottom2, imgBottom3});

                    // For counts 6 to 9 the fourth right slot is hidden, so the top section holds
                    // the left image plus two right images.
                    imgRight3.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto5 = imgBottom1.getViewTreeObserver();
                    vto5.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Squares are sized from imgBottom1's width and applied to every shown
                            // view except imgLeft.
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgBottom1.getWidth(), imgBottom1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgBottom1.setLayoutParams(parmes);
                            imgBottom2.setLayoutParams(parmes);
                            imgBottom3.setLayoutParams(parmes);
                            imgBottom1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    break;
                case 7:
                    // The seventh image goes into image7 in the third row, and image8 and image9
                    // are hidden. The row itself stays collapsed until the expand bar is tapped.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl(),
                                    appShareUrlArray.get(4).getUrl(),
                                    appShareUrlArray.get(5).getUrl(),
                                    appShareUrlArray.get(6).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2, imgBottom1, imgBottom2, imgBottom3, image7});

                    imgRight3.setVisibility(View.GONE);
                    image8.setVisibility(View.GONE);
                    image9.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto6 = imgBottom1.getViewTreeObserver();
                    vto6.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgBottom1.getWidth(), imgBottom1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgBottom1.setLayoutParams(parmes);
                            imgBottom2.setLayoutParams(parmes);
                            imgBottom3.setLayoutParams(parmes);
                            image7.setLayoutParams(parmes);
                            imgBottom1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    break;
                case 8:
                    // The eighth image goes into image8, and only image9 is hidden.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl(),
                                    appShareUrlArray.get(4).getUrl(),
                                    appShareUrlArray.get(5).getUrl(),
                                    appShareUrlArray.get(6).getUrl(),
                                    appShareUrlArray.get(7).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2, imgBottom1, imgBottom2, imgBottom3, image7, image8});

                    imgRight3.setVisibility(View.GONE);
                    image9.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto7 = imgBottom1.getViewTreeObserver();
                    vto7.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgBottom1.getWidth(), imgBottom1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgBottom1.setLayoutParams(parmes);
                            imgBottom2.setLayoutParams(parmes);
                            imgBottom3.setLayoutParams(parmes);
                            image7.setLayoutParams(parmes);
                            image8.setLayoutParams(parmes);
                            imgBottom1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    break;
                case 9:
                    // All nine grid slots except the fourth right slot are used.
                    PictureUtils.loadImages(new String[]{
                                    appShareUrlArray.get(0).getUrl(),
                                    appShareUrlArray.get(1).getUrl(),
                                    appShareUrlArray.get(2).getUrl(),
                                    appShareUrlArray.get(3).getUrl(),
                                    appShareUrlArray.get(4).getUrl(),
                                    appShareUrlArray.get(5).getUrl(),
                                    appShareUrlArray.get(6).getUrl(),
                                    appShareUrlArray.get(7).getUrl(),
                                    appShareUrlArray.get(8).getUrl()},
                            new ImageView[]{imgLeft, imgRight1, imgRight2, imgBottom1, imgBottom2, imgBottom3, image7, image8, image9});

                    imgRight3.setVisibility(View.GONE);
                    container.addView(imgItemLayout);

                    ViewTreeObserver vto8 = imgBottom1.getViewTreeObserver();
                    vto8.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(imgBottom1.getWidth(), imgBottom1.getWidth());
                            imgRight1.setLayoutParams(parmes);
                            imgRight2.setLayoutParams(parmes);
                            imgBottom1.setLayoutParams(parmes);
                            imgBottom2.setLayoutParams(parmes);
                            imgBottom3.setLayoutParams(parmes);
                            image7.setLayoutParams(parmes);
                            image8.setLayoutParams(parmes);
                            image9.setLayoutParams(parmes);
                            imgBottom1.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    break;
                default:
                    break;
            }
            // For six or more images, the paths are added here. The list ends up with one entry
            // per image. Example: seven images add indexes 0 to 6 and make the expand bar visible.
            if (appShareUrlArray.size() >= 6) {
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(0).getUrl()));
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(1).getUrl()));
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(2).getUrl()));
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(3).getUrl()));
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(4).getUrl()));
                imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(5).getUrl()));
                if (appShareUrlArray.size() >= 7) {
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(6).getUrl()));
                    // The bar is shown for seven or more images, because only those counts place
                    // images into the collapsed third row.
                    showImage_relativeLayout.setVisibility(View.VISIBLE);

                }
                if (appShareUrlArray.size() >= 8) {
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(7).getUrl()));
                    showImage_relativeLayout.setVisibility(View.VISIBLE);
                }
                if (appShareUrlArray.size() >= 9) {
                    imgPathArr.add(PictureUtils.normalizeImagePath(appShareUrlArray.get(8).getUrl()));
                    showImage_relativeLayout.setVisibility(View.VISIBLE);
                }
                // Tags and listeners are set on all nine grid views, even ones hidden above: left
                // is 0, the right slots are 1 and 2, the bottom row is 3 to 5 and the third row is
                // 6 to 8. The bar is then wired to toggleLayout.
                imgLeft.setTag(0);
                imgLeft.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                imgRight1.setTag(1);
                imgRight1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                imgRight2.setTag(2);
                imgRight2.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                imgBottom1.setTag(3);
                imgBottom1.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                imgBottom2.setTag(4);
                imgBottom2.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                imgBottom3.setTag(5);
                imgBottom3.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                image7.setTag(6);
                image7.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                image8.setTag(7);
                image8.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                image9.setTag(8);
                image9.setOnClickListener(new ImagePreviewClickListener(imgPathArr));
                //展开更多图片
                showImage_relativeLayout.setOnClickListener(v -> toggleLayout(bottom_Linearlayout2, imageView, v));
            }
        } else {
            // An empty list hides the container, so no blank gap is left in the post.
            container.setVisibility(View.GONE);
        }
    }

    //展开或收起
    static void toggleLayout(LinearLayout isClick, ImageView imageView, View aView) {
        // Only GONE counts as collapsed. Any other visibility, including INVISIBLE, is treated as
        // expanded and collapses to GONE. The arrow image is switched each time to match the new
        // state.
        if (isClick.getVisibility() == View.GONE) {
            isClick.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ilamp_top_arrow);
        } else {
            isClick.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ilamp_down_arrow);
        }
    }
}
