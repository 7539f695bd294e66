/*
 * Lets the user pick an image, crop it and upload it as either a group background or the user's
 * world background. A button click opens a content picker (request 200) and stamps a timestamped
 * file name. The picker result starts a crop (request 400) that writes an 8:5 PNG into that cache
 * file. The crop result uploads the file through GroupRepository or AccountRepository, chosen by
 * the intent extras read in initViews. Callbacks hide the loading dialog and show a toast. finish
 * reports whether a world upload succeeded and deletes the temporary file.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.AccountRepository;
import com.elvitro.ilamp.data.repository.GroupRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.utils.CacheUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @description:更换背景
 */
public class ChangeBackgroundActivity extends BaseActivity {

    /**
     * The activity itself is used as the context for toasts, the loading dialog and
     * GroupStore-style helpers.
     */
    private Context context = this;
    private TextView titleTextView;
    private ImageView backgroundImageView;
    private Button changeBgButton;
    private String groupId;
    /**
     * Set on each button click and read when the picker returns, so it names the crop output file
     * for that pick.
     */
    private String photoFileName;
    private File imageFile;
    private boolean isBackgroundChange;
    private String groupBgUrl;

    private UserBean session;

    /**
     * Only the world-background success path sets this to true, and finish hands it back to the
     * caller.
     */
    private boolean uploadSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smallworld_change_background_layout);

        initViews();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by the request code and by whether an intent came back; the result
        // code is not consulted.
        if (requestCode == 200 && data != null) {
            imageFile = new File(CacheUtils.getCacheDirPath(), photoFileName);
            //裁剪
            Uri uri = data.getData();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            //aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 8);
            // An 8:5 aspect ratio matches the 800×500 output below, since 800/500 reduces to 8/5.
            intent.putExtra("aspectY", 5);

            //outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 500);
            // With return-data off, the cropped image goes to the output URI below instead of
            // coming back as a bitmap inside the result intent.
            intent.putExtra("return-data", false);

            intent.putExtra("output", Uri.fromFile(imageFile));

            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);

            // Request code 400 routes the crop result to the upload branch below.
            startActivityForResult(intent, 400);

        } else if (requestCode == 400 && data != null) {
            // Group mode needs a returned URI, a non-empty groupId and world mode off. Otherwise
            // only world mode uploads, and if neither mode applies nothing is sent and no dialog
            // appears.
            if (data != null && data.getData() != null && groupId != null && !groupId.isEmpty() && !isBackgroundChange) {

                LoadingDialogs.showLoading(context, "上传中", true);

                Logger.debug("imageFile.exists() == " + imageFile.exists());
                // Callbacks are moved onto the main thread because they touch views, toasts and
                // the dialog.
                GroupRepository.uploadGroupBackground(session.getUserPhone(),groupId, imageFile).observeOn(AndroidSchedulers.mainThread()).subscribe
                        (this::handleUploadResult, this::handleUploadError);

            } else if (isBackgroundChange) {

                LoadingDialogs.showLoading(context, "上传中", true);
                // Unlike the group branch, world mode does not require data.getData() to be
                // non-null before uploading imageFile.
                AccountRepository.uploadWorldBackground(session.getUserPhone(),imageFile).observeOn(AndroidSchedulers.mainThread()).subscribe
                        (this::onUploadSuccess, this::logError);

            }


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A status of 10000 counts as success and any other status as failure; both branches hide the
     * loading dialog.
     */
    void handleUploadResult(ResponseWrapper response) {

        Logger.debug("上传 " + response);

        if (response.getStatus() == 10000) {
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
        }

    }

    final void handleUploadError(Throwable throwable) {
        Logger.debug("上传上传失败 " + throwable);
        LoadingDialogs.hideLoading();
        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-10000 status returns early, so uploadSucceeded, the image view and the session all
     * stay unchanged.
     */
    void onUploadSuccess(ResponseWrapper response) {

        if (response.getStatus() != 10000) {
            LoadingDialogs.hideLoading();
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            return;
        }

        uploadSucceeded = true;
        LoadingDialogs.hideLoading();
        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();

        // The image view shows the local cropped file, and the session's world picture is replaced
        // with the response data, which is cast to String.
        PictureUtils.loadImageFromString(imageFile.getPath(), backgroundImageView);

        session.setSjPic((String) response.getData());

    }

    /**
     * Error path for the world upload; it hides the dialog but does not log the throwable.
     */
    public void logError(Throwable throwable) {
        LoadingDialogs.hideLoading();
        Toast.makeText(context, "上传失败! 请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
    }
    //加载视图
    private void initViews() {
        // The application-wide session supplies the phone number sent with each upload and the
        // current world picture.
        session = ((ILampApplication) getApplication()).getUserSession();
        changeBgButton = (Button) findViewById(R.id.change_bg_button);
        backgroundImageView = (ImageView) findViewById(R.id.group_bg_imageView);
        GroupIconUtils.setThumbHeight(this, backgroundImageView);
        titleTextView = (TextView) findViewById(R.id.title_textView);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID");
        groupBgUrl = intent.getStringExtra("GROUP_BG_URL");
        // These extra keys must match the caller's spelling exactly, or the defaults (null, false)
        // apply.
        isBackgroundChange = intent.getBooleanExtra("ILAMP_WORLD_CHANGE_BACKGROUN", false);

        // In group mode the view shows the group's URL, or a bundled default when none was passed;
        // if neither mode applies, the layout's own image stays.
        if (groupId != null && !groupId.isEmpty() && !isBackgroundChange) {
            if (groupBgUrl == null) {
                backgroundImageView.setImageResource(R.drawable.small_world_bg);
            } else {
                PictureUtils.loadImageFromString(groupBgUrl, backgroundImageView);
            }
        } else if (isBackgroundChange) {
            titleTextView.setText("阿拉世界更换背景");

            PictureUtils.loadImageFromString(session.getSjPic(), backgroundImageView);
        }
    }

    private String generateFileName() {

        Date date = new Date();

        // Pattern MMddHHmmssSS turns 15 March 14:25:30.123 into 0315142530123, because SS still
        // prints all three millisecond digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return simpleDateFormat.format(date);

    }


    //加载控件监听器
    private void initListeners() {
        ChangeBackgroundClickListener clickListener = new ChangeBackgroundClickListener();
        changeBgButton.setOnClickListener(clickListener);
    }

    /**
     * 对ChangeBackgroundClickListener中的点击函数进行实现
     */
    class ChangeBackgroundClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //转到图片选择界面
                case R.id.change_bg_button:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 200);
                    // The name is assigned right after the picker is launched, but before its
                    // result is delivered to onActivityResult on this thread.
                    photoFileName = generateFileName() + ".png";
                    break;
            }

        }
    }


    //传递回是否修改成功
    @Override
    public void finish() {
        // The result is always RESULT_OK; the boolean extra is what tells the caller whether the
        // background changed.
        Intent intent = new Intent();
        intent.putExtra("IS_CHANG_BACKGROUND", uploadSucceeded);
        setResult(Activity.RESULT_OK, intent);

        // Removes the temporary crop file from the cache directory so it does not pile up.
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
        super.finish();
    }
}
