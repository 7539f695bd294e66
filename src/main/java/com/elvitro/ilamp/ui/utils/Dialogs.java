/*
 * Groups several Dialog subclasses. Each one is built in its constructor: it inflates a layout,
 * looks up its controls into public fields and calls setContentView, so it is ready for show() as
 * soon as it is constructed. The social detail, delete and share sheets share one window setup:
 * bottom gravity, the dialogWindowAnim animations and cancel on outside touch. Callers reach into
 * the public button fields to wire behaviour after construction. LocationDialog keeps the user's
 * scope choice in selectedScope, and the two full-screen dialogs expose setters that write images
 * into their ImageViews.
 */
package com.elvitro.ilamp.ui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvitro.ilamp.R;

/**
 * 自定义对话框
 *
 */
public class Dialogs {

    /**
     * 社会详情点击弹出框
     */
    public static class SocialDetailDialog extends Dialog {
        public LayoutInflater inflater;
        public View rootView;
        //取消
        public Button cancelButton;
        //转发
        public Button shareButton;
        //保存
        public Button saveButton;
        //收藏
        public Button collectButton;
        //删除
        public Button deleteButton;

        public View.OnClickListener clickListener = null;

        /**
         * The button fields come straight from findViewById, so each is null if the inflated
         * layout lacks that id.
         */
        public SocialDetailDialog(Context context) {
            super(context, R.style.dialog);

            inflater = LayoutInflater.from(context);
            // Inflating with a null parent drops the root's layout_ attributes; the window's own
            // params apply once setContentView runs.
            rootView = inflater.inflate(R.layout.social_detail_dialog_layout, null);

            //找布局中的控件
            cancelButton = (Button) rootView.findViewById(R.id.cancleButton);
            shareButton = (Button) rootView.findViewById(R.id.shareButton);
            saveButton = (Button) rootView.findViewById(R.id.saveButton);
            collectButton = (Button) rootView.findViewById(R.id.collectButton);
            deleteButton = (Button) rootView.findViewById(R.id.deleteButton);

            //设置弹出框控件的显示效果
            Window window = this.getWindow();
            //设置在底部弹出
            window.setGravity(Gravity.BOTTOM);
            //进入及退出的动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
            //去除系统顶级窗口的默认背景，去掉白色
            window.setBackgroundDrawableResource(R.color.transparent);

            // Touching outside counts as a cancel, so any OnCancelListener a caller sets also
            // fires on these dismissals.
            this.setCanceledOnTouchOutside(true);

            if(clickListener != null){
                //取消按钮监听
                cancelButton.setOnClickListener(clickListener);
                //转发按钮监听
                shareButton.setOnClickListener(clickListener);
                //保存按钮監聽
                saveButton.setOnClickListener(clickListener);
                //收藏按钮监听
                collectButton.setOnClickListener(clickListener);
                //删除按钮监听
                deleteButton.setOnClickListener(clickListener);
            }

            //给控件赋予布局
            this.setContentView(rootView);

        }
    }

    /**
     * 社会详情删除点击弹出选择框
     */
    public static class SocialDeleteDialog extends Dialog {
        public LayoutInflater inflater;
        public View rootView;
        //取消
        public Button cancelButton;
        //删除
        public Button deleteButton;

        public View.OnClickListener clickListener = null;

        /**
         * Builds a two-button bottom sheet with the same window setup as SocialDetailDialog. No
         * listeners are attached here, so callers wire cancelButton and deleteButton
         * themselves.
         */
        public SocialDeleteDialog(Context context) {
            super(context, R.style.dialog);

            inflater = LayoutInflater.from(context);
            // This sheet inflates its own layout, so its delete control is looked up as
            // deleteSocialButton, not the detail sheet's deleteButton id.
            rootView = inflater.inflate(R.layout.social_home_delete_dialog_layout, null);

            //找布局中的控件
            cancelButton = (Button) rootView.findViewById(R.id.cancleButton);
            deleteButton = (Button) rootView.findViewById(R.id.deleteSocialButton);

            //设置弹出框控件的显示效果
            Window window = this.getWindow();
            //设置在底部弹出
            window.setGravity(Gravity.BOTTOM);
            //进入及退出的动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
            //去除系统顶级窗口的默认背景，去掉白色
            window.setBackgroundDrawableResource(R.color.transparent);

            // Same cancel-on-outside-touch behaviour as the detail sheet, so outside taps reach
            // any cancel listener.
            this.setCanceledOnTouchOutside(true);


            //给控件赋予布局
            this.setContentView(rootView);

        }
    }

    /**
     * 社会分享点击弹出选择框
     */
    public static class SocialShareDialog extends Dialog {
        public LayoutInflater inflater;
        public View rootView;
        //取消
        public Button cancelButton;
        //图片分享
        public Button postButton;
        //无名
        public Button anonymousButton;

        public View.OnClickListener clickListener = null;

        /**
         * Silences the lint warning about the null parent passed to inflate below.
         */
        @SuppressLint("InflateParams")
        public SocialShareDialog(Context context) {
            super(context, R.style.dialog);

            inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.social_home_share_dialog_layout, null);

            //找布局中的控件
            cancelButton = (Button) rootView.findViewById(R.id.cancleButton);
            // Field names and layout ids differ here: postButton is bound to imageShareButton and
            // anonymousButton to noNameButton, so renaming either side needs care.
            postButton = (Button) rootView.findViewById(R.id.imageShareButton);
            anonymousButton = (Button) rootView.findViewById(R.id.noNameButton);

            //设置弹出框控件的显示效果
            Window window = this.getWindow();
            //设置在底部弹出
            window.setGravity(Gravity.BOTTOM);
            //进入及退出的动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
            //去除系统顶级窗口的默认背景，去掉白色
            window.setBackgroundDrawableResource(R.color.transparent);

            this.setCanceledOnTouchOutside(true);


            //给控件赋予布局
            this.setContentView(rootView);

        }
    }

    /**
     * Lets the user pick one of four visibility scopes with radio buttons and then confirm.
     * selectedScope stores the pick as 0 world, 1 social, 2 friend and 3 private, as
     * ScopeClickListener assigns them.
     */
    public static class LocationDialog extends Dialog {
        public LayoutInflater inflater;
        public View rootView;
        //”世界“按钮
        public RadioButton worldToggleButton;
        //社团按钮
        public RadioButton socialToggleButton;
        //朋友按钮
        public RadioButton friendToggleButton;
        //私人按钮
        public RadioButton privateToggleButton;
        //确定
        public Button confirmButton;
        //可见范围
        public int selectedScope = 0;

        public View.OnClickListener clickListener = null;

        public LocationDialog(Context context) {
            // Unlike the bottom sheets, no gravity, animation or background is set on the window,
            // so placement comes from R.style.dialog alone.
            super(context, R.style.dialog);

            inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.social_launch_location_dialog_layout, null);
            // The height argument -1 is the value of MATCH_PARENT, so the content fills the window
            // in both directions.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    -1);


            //获得控件
            worldToggleButton = (RadioButton) rootView.findViewById(R.id.worldToggleButton);
            socialToggleButton = (RadioButton) rootView.findViewById(R.id.socialToggleButton);
            friendToggleButton = (RadioButton) rootView.findViewById(R.id.friendToggleButton);
            privateToggleButton = (RadioButton) rootView.findViewById(R.id.privateToggleButton);
            confirmButton = (Button) rootView.findViewById(R.id.comfromButton);

            //设置按钮点击事件
            worldToggleButton.setOnClickListener(new ScopeClickListener());
            // Each radio button gets its own listener instance; they share state only through the
            // outer dialog's buttons and selectedScope.
            socialToggleButton.setOnClickListener(new ScopeClickListener());
            friendToggleButton.setOnClickListener(new ScopeClickListener());
            privateToggleButton.setOnClickListener(new ScopeClickListener());

            confirmButton.setOnClickListener(clickListener);

            // The params built above are passed here, unlike the other dialogs, which call
            // setContentView without params.
            this.setContentView(rootView, param);
        }

        /**
         * Returns the last value written by a scope click or by setSelectedScope.
         */
        public int getSelectedScope() {
            return selectedScope;
        }

        /**
         * Only the field changes; the radio buttons keep their checked states, so the UI can show
         * a different scope until a button is clicked.
         */
        public void setSelectedScope(int selectedScope) {
            this.selectedScope = selectedScope;
        }

        /**
         * A non-static inner class, so it can reach the enclosing dialog's buttons and
         * selectedScope directly.
         */
        public class ScopeClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Each case checks the clicked button and clears the other three explicitly, so
                // only one stays checked however the layout groups them. For example, tapping the
                // friend button sets selectedScope to 2 and unchecks world, social and private.
                switch (v.getId()) {
                    case R.id.worldToggleButton:
                        selectedScope = 0;
                        worldToggleButton.setChecked(true);
                        socialToggleButton.setChecked(false);
                        friendToggleButton.setChecked(false);
                        privateToggleButton.setChecked(false);
                        break;
                    case R.id.socialToggleButton:
                        selectedScope = 1;
                        socialToggleButton.setChecked(true);
                        worldToggleButton.setChecked(false);
                        friendToggleButton.setChecked(false);
                        privateToggleButton.setChecked(false);
                        break;
                    case R.id.friendToggleButton:
                        selectedScope = 2;
                        friendToggleButton.setChecked(true);
                        socialToggleButton.setChecked(false);
                        worldToggleButton.setChecked(false);
                        privateToggleButton.setChecked(false);
                        break;
                    case R.id.privateToggleButton:
                        selectedScope = 3;
                        privateToggleButton.setChecked(true);
                        socialToggleButton.setChecked(false);
                        friendToggleButton.setChecked(false);
                        worldToggleButton.setChecked(false);
                        break;
                    // A click from any other view leaves both the scope and the checked states
                    // unchanged.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 照片选择对话框
     */
    public static class PhotoChooseDialog extends Dialog {

        public LayoutInflater inflater;
        public View rootView;
        public ImageView headImageView;//头像
        public ImageView backgroundView;//背景
        public TextView takePhotoText;//拍照选择
        public TextView albumText;//相册中选择

        public View.OnClickListener clickListener = null;

        @SuppressLint("InflateParams")
        public PhotoChooseDialog(Context context) {
            // Uses the Dialog_Fullscreen style, and no window gravity or animation is set here.
            super(context, R.style.Dialog_Fullscreen);
            //获取对话框布局
            inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.ilamp_setting_take_photo_dialog_layout, null);

            headImageView = (ImageView) rootView.findViewById(R.id.headView);
            backgroundView = (ImageView) rootView.findViewById(R.id.background);
            takePhotoText = (TextView) rootView.findViewById(R.id.setting_take_photo_text);
            albumText = (TextView) rootView.findViewById(R.id.setting_album_text);

            takePhotoText.setOnClickListener(clickListener);


            this.setContentView(rootView);
        }

        //获得布局文件中的头像控件可以在其它类中进行设置。
        //设置头像
        public void setHeadPortraitDrawable(Drawable drawable) {
            // Replaces whatever the head view currently shows with the given drawable.
            headImageView.setImageDrawable(drawable);
        }

        //设置头像
        public void loadHeadImage(String imgString) {
            // Hands the image string and headImageView to PictureUtils.loadImageFromString, which
            // does the loading and display.
            PictureUtils.loadImageFromString(imgString, headImageView);
        }

        //设置背景
        public void setBackgroundImage(Bitmap b) {
            // Sets the background view's bitmap, replacing the previous image.
            backgroundView.setImageBitmap(b);
        }
    }

    /**
     * 详情对话框
     */
    public static class PortraitDialog extends Dialog {
        public LayoutInflater inflater;
        public View rootView;
        public ImageView headPortraitView;//头像
        public ImageView backgroundView;//背景

        @SuppressLint("InflateParams")
        public PortraitDialog(Context context) {
            // Full-screen like PhotoChooseDialog, and also without the bottom-sheet window setup.
            super(context, R.style.Dialog_Fullscreen);
            //获取对话框布局
            inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.relationship_big_head_portrait_layout, null);

            backgroundView = (ImageView) rootView.findViewById(R.id.background);
            headPortraitView = (ImageView) rootView.findViewById(R.id.head_portrait);


            rootView.setOnClickListener(new View.OnClickListener() {
                //让几人大头像点击一下消失
                @Override
                public void onClick(View v) {
                    // dismiss() is used rather than cancel(), so a cancel listener does not fire
                    // for this tap.
                    PortraitDialog.this.dismiss();
                }
            });

            this.setContentView(rootView);
        }

        //获得布局文件中的头像控件可以在其它类中进行设置。
        //设置头像
        public void setHeadPortrait(Bitmap b) {
            // Sets a bitmap on the portrait view, replacing any earlier drawable or bitmap.
            headPortraitView.setImageBitmap(b);
        }

        //设置头像
        public void setHeadPortraitDrawable(Drawable imageId) {
            // Same target as setHeadPortrait, but for a Drawable.
            headPortraitView.setImageDrawable(imageId);
        }

        //设置背景
        public void setBackgroundImage(Bitmap b) {
            // Replaces the background view's image with the given bitmap.
            backgroundView.setImageBitmap(b);
        }
    }
}
