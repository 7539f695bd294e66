/*
 * Builds and submits a new social-circle post made of text plus either photos, a recorded audio
 * clip (optionally with photos) or a recorded video, with optional location, a share flag, an
 * anonymity flag and a scope choice. The inner click listeners gather attachments by starting the
 * album, recorder and camera flows, and onActivityResult and the recorder callback write the
 * chosen files back into photoPaths, audioPath and videoPath. PublishClickListener picks one
 * SocialCircleRepository upload from those fields and sends its outcome to resultHandler, which
 * either closes the screen with a success result or shows a toast. View lookup in hideStateView
 * must run before enableEmptyStateClick wires the listeners.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.SocialCircleRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.album.ImageAlbumActivity;
import com.elvitro.ilamp.ui.album.ImageBrowserActivity;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;
import com.elvitro.ilamp.ui.widget.PlayVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds all draft state in fields, so one instance edits exactly one post until finish is called.
 */
public class SocialLaunchActivity extends BaseActivity {

    /**
     * Kept as a field so the inner listener classes and the handler can build toasts and dialogs
     * without naming the outer class.
     */
    private Context context = this;
    //选择控件
    private LinearLayout takePhotoLayout, takeVideoLayout, takeAudioLayout, chooseLayout;
    //取消按钮
    private TextView cancelText;

    private TextView userNameText, chooseText, audioRecordText, remarksText;
    //图片、录音布局
    private LinearLayout editLayout, audioRecordLayout;

    //输入内容
    private EditText contentEdit;
    //可分享、定位
    private ToggleButton shareToggle, locationToggle;
    /**
     * Filled by onLocationLoaded and set back to null whenever location is turned off or fails;
     * null values are passed through to every publish call.
     */
    private String locationAddress, locationCity, locationDistrict;
    //图片集合
    private GridView photoGrid;
    private PhotoAdapter photoAdapter;
    /**
     * The same list object is handed to PhotoAdapter, so clearing or refilling it here changes
     * what the grid shows once notifyDataSetChanged is called.
     */
    private ArrayList<String> photoPaths;
    //输入键盘管理
    private InputMethodManager inputMethodManager;
    //发表文字
    private TextView sendText;
    //视频
    private String videoPath = "";

    /**
     * Preview player for the recorded video; it becomes visible only after onVideoPicked has
     * stored a video path.
     */
    private IjkVideoView videoView;
    private LinearLayout videoLayout;

    /**
     * Read from the application session in onCreate; its phone number identifies the author in
     * every publish call, and its nickname and head picture fill the header when the post is not
     * anonymous.
     */
    private UserBean currentUser;
    //匿名
    private int anonymousType = SocialCircleEnumUtil.stateOff;
    //录音
    private VoiceRecorder audioRecorder;
    //录音路径
    private String audioPath = "";
    /**
     * Seconds reported by the recorder callback; sent as a string with the audio upload.
     */
    private int audioDuration = 0;
    //相机请求码
    private int cameraRequestCode = 503;

    private ImageView userHeadImage;

    /**
     * One dialog instance is reused for every scope choice; its confirm button is wired to
     * ViewClickListener in hideStateView.
     */
    private Dialogs.LocationDialog chooserDialog;

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread; code 200 means a publish succeeded and 500 means it failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message message)
        {
            switch (message.what)
            {
                // Success path: result code 2 with PUBLISH_SUCCESS set to true is returned to the
                // caller before the screen closes.
                case 200:
                    LoadingDialogs.hideLoading();
                    Logger.debug("");

                    Intent intent = new Intent();
                    intent.putExtra("PUBLISH_SUCCESS",true);
                    setResult(2,intent);

                    finish();
                    break;
                // Failure path keeps the screen open so the draft can be sent again.
                case 500:
                    LoadingDialogs.hideLoading();
                    Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                    break;
            }
            super.dispatchMessage(message);
        }
    };
    /**
     * Width and height in pixels of one photo cell; it stays 0 until the photo option is tapped,
     * and both PhotoAdapter and the grid height in onActivityResult read it.
     */
    private int photoItemSize;
    private RelativeLayout bigAudioLayout,smallAudioLayout;

    /**
     * The order matters: the layout is inflated first, views and helpers are looked up next, and
     * listeners are attached last because enableEmptyStateClick uses views and the recorder
     * created in hideStateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_launch_activity_layout);

        // Assumes the application already holds a logged-in session; the nickname, head picture
        // and phone number read later come from this object.
        currentUser = ((ILampApplication)this.getApplication()).getUserSession();

        hideStateView();
        enableEmptyStateClick();
    }
    //布局初始化
    public void hideStateView()
    {
        //键盘输入管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Looks up every view and builds the helpers the listeners depend on.
        userHeadImage = (ImageView)findViewById(R.id.userHeadImage);
        //录取内容
        contentEdit = (EditText)findViewById(R.id.modeEdit);
        //分享、定位
        shareToggle = (ToggleButton)findViewById(R.id.shareToggleButton);
        locationToggle = (ToggleButton)findViewById(R.id.locationToggleButton);
        chooseLayout = (LinearLayout)findViewById(R.id.chooseLinearLayout);
        chooseLayout.setOnClickListener(new ViewClickListener());

        //录音布局
        audioRecordLayout = (LinearLayout)findViewById(R.id.audioRecorderLy);
        //录音时显示文字
        audioRecordText = (TextView)findViewById(R.id.audioRecorderText);
        //发表
        sendText = (TextView)findViewById(R.id.socialSendText);
        sendText.setOnClickListener(new PublishClickListener());

        remarksText = (TextView)findViewById(R.id.remarksText);

        bigAudioLayout = (RelativeLayout)findViewById(R.id.bigAudioLy);
        smallAudioLayout = (RelativeLayout)findViewById(R.id.smallAudioLy);


        bigAudioLayout.setOnClickListener(new ViewClickListener());
        smallAudioLayout.setOnClickListener(new ViewClickListener());
        //图片
        photoGrid = (GridView)findViewById(R.id.gridView);
        //可选择布局
        takePhotoLayout = (LinearLayout)findViewById(R.id.takePhotoLine);
        takeVideoLayout = (LinearLayout)findViewById(R.id.takeVideoLine);
        takeAudioLayout = (LinearLayout)findViewById(R.id.takeAudioLine);
        //取消按钮
        cancelText = (TextView)findViewById(R.id.cancleText);
        //用户名
        userNameText = (TextView)findViewById(R.id.userNameText);
        //选择内容类型
        chooseText = (TextView)findViewById(R.id.chooseText);
        //文字、视频、语音
        editLayout = (LinearLayout)findViewById(R.id.editLy);
        //视频
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        videoLayout = (LinearLayout) findViewById(R.id.video_ll);
        findViewById(R.id.play_imageViwe).setVisibility(View.GONE);



        // Makes the video preview a square of half the screen width, for example 540 by 540 pixels
        // on a 1080-pixel-wide screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.widthPixels/2,AppUtils.widthPixels/2);
        videoLayout.setLayoutParams(params);

        // A new empty list is created for each screen; the adapter keeps a reference to this exact
        // list.
        photoPaths = new ArrayList<>();
        photoAdapter = new PhotoAdapter(photoPaths);
        photoGrid.setAdapter(photoAdapter);
        //Image
        photoGrid.setOnItemClickListener(this::onPhotoItemClick);
        //弹出选择视图
        chooserDialog = new Dialogs.LocationDialog(this);
        // Starts the dialog on scope 3, the last of the four scopes handled by the confirm branch.
        chooserDialog.setSelectedScope(3);

        //匿名
        Intent parentIntent = getIntent();
        // Replaces the field's initial value; a missing extra gives 0.
        anonymousType  = parentIntent.getIntExtra("USER_IF_ANONYMOUS",0);

        // The confirm button's id is handled by the comfromButton case of ViewClickListener.
        chooserDialog.confirmButton.setOnClickListener(new ViewClickListener());

        // The recorder writes into audioRecordText; its second text view is a fresh one that is
        // never added to the layout.
        audioRecorder = new VoiceRecorder(SocialLaunchActivity.this,audioRecordText,new TextView(SocialLaunchActivity.this));

        // Anonymous posts show the anonymous icon and a transparent background instead of the
        // user's picture and nickname.
        if (anonymousType == SocialCircleEnumUtil.stateOn)
        {
            userHeadImage.setImageResource(R.drawable.icon_anonymous);
            userNameText.setText("");
            findViewById(R.id.main_layout).setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            userNameText.setText(currentUser.getNickname());
            PictureUtils.loadImageFixed(currentUser.getHeadPic(), userHeadImage);
        }
    }

    /**
     * Opens the image browser on the whole photo list regardless of which cell was tapped; it
     * shares request code 2 with the album, so its result goes through the same branches in
     * onActivityResult.
     */
    final void onPhotoItemClick(AdapterView parent, View view, int position, long id){
        Intent intent = new Intent(SocialLaunchActivity.this, ImageBrowserActivity.class);
        intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", photoPaths);
        startActivityForResult(intent,2);
    }

    /**
     * Dispatches clicks by view id; several separate instances are attached to different views,
     * and none of them keeps state of its own.
     */
    public class ViewClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                //取消
                case R.id.cancleText:
                    finish();
                    break;

                // Both audio buttons replay the recorded clip; the large one switches to the
                // speakerphone first and the small one restores the normal audio mode first.
                case R.id.bigAudioLy:
                    audioRecorder.enableSpeakerphone();
                    audioRecorder.playVoice(null);
                    break;
                case R.id.smallAudioLy:
                    audioRecorder.restoreAudioMode();
                    audioRecorder.playVoice(null);
                    break;
                //选择分组
                case R.id.chooseLinearLayout:
                    chooserDialog.show();
                    break;
                //选择图片
                case R.id.takePhotoLine:

                    // The cell size is measured from the container's current width at tap time,
                    // four cells per row minus a spacing dimension; with a 1080-pixel container
                    // each cell is 270 pixels less that dimension.
                    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.show_image_ll);
                    //每行4个图片
                    photoItemSize = (int)(linearLayout.getWidth()/4 - context.getResources().getDimension(R.dimen.px5));
                    // Photos can be picked only while no video is attached, which keeps photos and
                    // video apart in one post.
                    if (videoPath.equals(""))
                    {
                        Intent intent = new Intent(SocialLaunchActivity.this, ImageAlbumActivity.class);
                        intent.putStringArrayListExtra("PHOTO_PATH",photoPaths);
                        startActivityForResult(intent, 2);
                    }
                    break;
                //选择视频
                case R.id.takeVideoLine:

                    // Video recording starts only after camera and storage permissions are
                    // granted, in onCameraPermissionResult.
                    PermissionRequester.request
                            (
                                    "android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                            )
                            .subscribe(this::onCameraPermissionResult);

                    break;
                //选择录音
                case R.id.takeAudioLine:

                    //选择录音关闭键盘
                    if (videoPath.equals(""))
                    {
                        // Hides the soft keyboard before the recording panel slides in, so the two
                        // do not overlap.
                        if (inputMethodManager.isActive())
                        {
                            inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                        }

                        // Each tap flips the recording panel between shown and hidden with a slide
                        // animation; as with photos, this is skipped while a video is attached.
                        if (audioRecordText.getVisibility() == View.VISIBLE)
                        {
                            Animation animation = AnimationUtils.loadAnimation(SocialLaunchActivity.this, R.anim.push_bottom_out);
                            audioRecordText.startAnimation(animation);
                            audioRecordText.setVisibility(View.GONE);
                        }
                        else
                        {
                            Animation animation = AnimationUtils.loadAnimation(SocialLaunchActivity.this, R.anim.push_bottom_in);
                            audioRecordText.startAnimation(animation);
                            audioRecordText.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                // Closes the scope dialog and updates the scope label for the selected index 0 to
                // 3; other values leave the label unchanged.
                case R.id.comfromButton:

                    chooserDialog.dismiss();
                    if (chooserDialog.getSelectedScope()== 0)
                    {
                        chooseText.setText("");
                    }
                    else if (chooserDialog.getSelectedScope()== 1)
                    {
                        chooseText.setText("");
                    }
                    else if (chooserDialog.getSelectedScope()== 2)
                    {
                        chooseText.setText("");
                    }
                    else if (chooserDialog.getSelectedScope()== 3)
                    {
                        chooseText.setText("");
                    }
                break;
            }
        }

        /**
         * Receives the combined result of the camera and storage permission request.
         */
        final void onCameraPermissionResult(Boolean success)
        {
            if (success)
            {
                try
                {
                    // The request code passed here is the one onActivityResult checks before
                    // reading the recorded video.
                    com.c.a.a.RecordManager.startRecord(SocialLaunchActivity.this, cameraRequestCode, true);

                    // Starting a video drops any photos and audio already chosen, so the post
                    // keeps the video as its only attachment.
                    photoPaths.clear();
                    photoGrid.setVisibility(View.GONE);

                    audioPath = "";
                    audioRecordLayout.setVisibility(View.GONE);
                }
                catch (com.c.a.a.RecordException e)
                {
                    // If starting the recorder throws, the photo and audio fields stay as they
                    // were.
                    Logger.error(e);

                    AppUtils.showToast("");
                }
            }
            else
            {
                showToast("无法获取相机权限");
            }
        }

    }

    /**
     * Hides the soft keyboard only when the input method manager reports it active.
     */
    public void closeFingerboard(View view)
    {
        if (inputMethodManager.isActive())
        {
            inputMethodManager
                    .hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Shows photoPaths as square image cells in the grid; getItem and getItemId return fixed
     * placeholders and nothing else reads them.
     */
    public class PhotoAdapter extends BaseAdapter
    {

        /**
         * Same list instance as photoPaths, passed in by the activity.
         */
        ArrayList<String> paths;

        public PhotoAdapter(ArrayList<String> paths)
        {
            this.paths = paths;
        }

        @Override
        public int getCount()
        {
            return paths.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Builds a fresh photoItemSize square cell for each position, center-cropped and loaded
         * from the stored path.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(SocialLaunchActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(new AbsListView.LayoutParams(photoItemSize,photoItemSize)));


            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PictureUtils.loadImageFromString(paths.get(position),imageView);

            return imageView;
        }
    }
    /**
     * 发表
     */
    public class PublishClickListener implements View.OnClickListener
    {
        /**
         * Chooses one upload by attachment, checked in this order: photos without audio, then
         * audio with any photos, then video, then text only; a post with no attachment and empty
         * text is rejected with a toast.
         */
        @Override
        public void onClick(final View v)
        {
            switch (v.getId())
            {
                case R.id.socialSendText:
                    //进度条显示
                    LoadingDialogs.showLoading(context, "", true);
                    // The text box content becomes the post text; it is sent with photo, video and
                    // text posts but not with the audio upload.
                    String name = contentEdit.getText().toString();
                    // A new random UUID is made on every send, so each attempt uses a different
                    // key.
                    String key = UUID.randomUUID().toString();
                    //分享
                    int friendCanSee = (shareToggle.isChecked()) ? 0 : 1;
                    //类型
                    int parentId =  chooseText.getText().toString().equals("")? 4:1;
                    // Each assignment keeps the previous value unless its comparison matches, so
                    // the last matching line decides parentId.
                    parentId =  chooseText.getText().toString().equals("")? 3:parentId;
                    parentId =  chooseText.getText().toString().equals("")? 2:parentId;
                    parentId =  chooseText.getText().toString().equals("")? 1:parentId;


                    // Photos are sent on their own only when no audio is recorded; with audio they
                    // travel as extra files in the audio branch.
                    if (photoPaths.size() >0 &&  audioPath.equals(""))
                    {
                        List<File> photoFiles = new ArrayList<>();
                        for (int i = 0;i<photoPaths.size();i++)
                        {
                            photoFiles.add(new File(photoPaths.get(i)));
                        }

                        SocialCircleRepository.publishImages(
                                key,
                                currentUser.getUserPhone(),
                                name,
                                locationAddress,
                                locationCity,
                                locationDistrict,
                                0,
                                friendCanSee,
                                anonymousType,
                                parentId, photoFiles
                        ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onPhotoPublishDone, this::onPhotoPublishFailed);
                    }
                    else if (!audioPath.equals(""))
                    {
                        // The audio file comes from the recorder callback path; each photo becomes
                        // one extra file in the same request.
                        File file = new File(audioPath);
                        List<File> files = new ArrayList<>();
                        //附加图片
                        if (photoPaths .size() >= 1)
                        {
                            for (int i = 0;i<photoPaths.size();i++)
                            {
                                files.add(new File(photoPaths.get(i)));
                            }
                        }

                        // For example a 12-second clip is sent as the string 12.
                        String audioTime = String.valueOf(audioDuration);
                        SocialCircleRepository.publishAudio(
                                key,
                                currentUser.getUserPhone(),
                                file,
                                locationAddress, locationCity,
                                locationDistrict,
                                0,
                                friendCanSee,
                                anonymousType,
                                parentId, audioTime,
                                files ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onAudioPublishDone, this::onAudioPublishFailed);
                    }
                    else if (!videoPath.equals(""))
                    {
                        // Reached only when there are no photos and no audio, which recording a
                        // video also enforces by clearing both.
                        File file = new File(videoPath);

                        // Every repository result is moved to the main thread, and every outcome
                        // ends in resultHandler, which hides the loading dialog.
                        SocialCircleRepository.publishVideo(
                                key,
                                currentUser.getUserPhone(),
                                name,
                                locationAddress,
                                locationCity,
                                locationDistrict, 0,
                                friendCanSee,
                                anonymousType,
                                parentId,
                                file)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onVideoPublishDone, this::onVideoPublishFailed);
                    }
                    else if (name.equals(""))
                    {
                        // The loading dialog was shown at the start of the click, so this branch
                        // must hide it because no request runs.
                        LoadingDialogs.hideLoading();
                        Toast.makeText(SocialLaunchActivity.this, "发表内容不能为空", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        //纯文本
                        SocialCircleRepository.publishText(
                                key,
                                currentUser.getUserPhone(),
                                name,
                                locationAddress,
                                locationCity,
                                locationDistrict,
                                0,
                                friendCanSee,
                                anonymousType,
                                parentId,
                                SocialCircleEnumUtil.PublishType.PUBLISH_TEXT.getType()
                        ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onPublishDone, this::onPublishFailed);
                    }
                    break;
            }
        }

        /**
         * These handler pairs differ only in logging; each success sends 200 and each failure
         * sends 500 to resultHandler.
         */
        void onAudioPublishDone(ResponseWrapper response){
            Logger.debug("" + response.toString());
            resultHandler.sendEmptyMessage(200);
        }

        void onAudioPublishFailed(Throwable error){
            Logger.debug("" + error);
            resultHandler.sendEmptyMessage(500);
        }

        void onVideoPublishDone(ResponseWrapper response){
            Logger.debug("" + response.toString());
            resultHandler.sendEmptyMessage(200);
        }

        void onVideoPublishFailed(Throwable error){
            Logger.debug("" + error);
            resultHandler.sendEmptyMessage(500);
        }

        void onPhotoPublishDone(ResponseWrapper response){
            Logger.debug("" + response.toString());
            resultHandler.sendEmptyMessage(200);
        }

        void onPhotoPublishFailed(Throwable error){
            Logger.debug("" + error);
            resultHandler.sendEmptyMessage(500);
        }

        /**
         * Text-only results are not logged, only forwarded.
         */
        void onPublishDone(ResponseWrapper response){
            resultHandler.sendEmptyMessage(200);
        }

        void onPublishFailed(Throwable error){
            resultHandler.sendEmptyMessage(500);
        }
    }

    /**
     * 返回值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 2 is shared by the album and the image browser, and result code 2 carries an
        // updated list while 3 clears it.
        super.onActivityResult(requestCode, resultCode, data);

        // Refills the shared photo list from RESULT_PHOTO_PATH and resizes the grid to the rows it
        // needs.
        if (requestCode == 2&& resultCode == 2)
        {
            photoGrid.setVisibility(View.VISIBLE);

            // This extra is required for result code 2; a null list would make addAll throw.
            ArrayList<String> urls = data.getStringArrayListExtra("RESULT_PHOTO_PATH");
            photoPaths.clear();
            photoPaths.addAll(urls);
            photoAdapter.notifyDataSetChanged();

            // An empty result hides the grid again after it was made visible above.
            if (photoPaths.size() <= 0 )
            {
                photoGrid.setVisibility(View.GONE);
            }

            // Grid height follows four cells per row with a cap of three rows: 1 to 4 photos give
            // one row, 5 to 8 give two, and 9 or more give three, so 6 photos give a height of 2
            // times photoItemSize.
            LinearLayout.LayoutParams layoutParams = null;
            if (photoPaths.size() <= 4)
            {
                layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
                layoutParams.height = photoItemSize;
                photoGrid.setLayoutParams(layoutParams);
            }
            if (photoPaths.size() > 4 &&  photoPaths.size() <= 8)
            {
                layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
                layoutParams.height = 2*photoItemSize;
                photoGrid.setLayoutParams(layoutParams);
            }
            if (photoPaths.size() > 8)
            {
                layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
                layoutParams.height = 3*photoItemSize;
                photoGrid.setLayoutParams(layoutParams);
            }

        }

        // Result code 3 empties the photo list and hides the grid.
        if (requestCode == 2  && resultCode == 3)
        {
            photoPaths.clear();

            if (photoPaths.size() <= 0 )
            {
                photoGrid.setVisibility(View.GONE);
            }
        }

        // A video result is read only after storage read permission is granted, because
        // onVideoPicked opens the recorded files.
        if (requestCode == cameraRequestCode && data != null)
        {
            PermissionRequester.request("android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(granted -> onVideoPicked(data, granted));
        }
    }


    /**
     * Called after hideStateView, since it needs the views and the recorder that method creates.
     */
    private void enableEmptyStateClick()
    {
        takePhotoLayout.setOnClickListener( new ViewClickListener() );
        takeVideoLayout.setOnClickListener( new ViewClickListener() );
        takeAudioLayout.setOnClickListener( new ViewClickListener() );
        cancelText.setOnClickListener( new ViewClickListener() );
        // Turning the location toggle on or off drives onLocationToggled.
        locationToggle.setOnCheckedChangeListener(this::onLocationToggled);
        // The recorder reports each finished recording through showAudioRecord.
        audioRecorder.setCallback(this::showAudioRecord);
    }


    /**
     * Turning location on starts an asynchronous lookup, and turning it off clears any place
     * already stored.
     */
    void onLocationToggled(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            RxLocation.locate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationLoaded, this::logError);
        }
        else
        {
            // Clearing here also runs when logError unchecks the toggle, because the change
            // listener fires on that change.
            locationAddress = null;
            locationCity = null;
            locationDistrict = null;
        }
    }

    /**
     * Copies detail, city and district from the lookup into the fields that every publish call
     * sends.
     */
    void onLocationLoaded(RxLocation.LocationInfo info){
        Logger.debug("" + info.address.toString());
        // A lookup that returns after the toggle was turned off again leaves the post without a place.
        if (!locationToggle.isChecked()) return;
        locationAddress = info.address.detail;
        locationCity=info.address.city;
        locationDistrict=info.address.district;
    }


    /**
     * Location failure handler: it shows a toast, unchecks the toggle and drops any stored place
     * so a failed lookup never sends an old location.
     */
    public void logError(Throwable throwable)
    {
        Logger.error(throwable);
        AppUtils.showToast("");
        locationToggle.setChecked(false);
        locationAddress = null;
        locationCity = null;
        locationDistrict = null;
    }

    /**
     * 录音事件
     * @param videoPath
     * @param seconds
     */
    void showAudioRecord(String videoPath, int seconds)
    {
        // Once a recording exists the text box is hidden and the audio layout is shown instead.
        contentEdit.setVisibility(View.GONE);

        // Flips the recording panel the same way the audio option tap does, with a slide
        // animation.
        if (audioRecordText.getVisibility() == View.VISIBLE)
        {
            Animation animation = AnimationUtils.loadAnimation(SocialLaunchActivity.this, R.anim.push_bottom_out);
            audioRecordText.startAnimation(animation);
            audioRecordText.setVisibility(View.GONE);
        }
        else
        {
            Animation animation = AnimationUtils.loadAnimation(SocialLaunchActivity.this, R.anim.push_bottom_in);
            audioRecordText.startAnimation(animation);
            audioRecordText.setVisibility(View.VISIBLE);
        }

        audioRecordLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        // Shows the length as the seconds followed by a double quote, for example 12 seconds shows
        // 12".
        remarksText.setText(String.valueOf(seconds) + "\"");
        // The first argument is stored as audioPath, and a non-empty value makes the publish click
        // take the audio branch.
        audioPath = videoPath;
        audioDuration = seconds;
    }


    /**
     * Reads the recorded video from the result intent, keeps its path for the video upload and
     * sets up the inline preview.
     */
    void onVideoPicked(Intent data, Boolean success)
    {
        if (success)
        {
            // The thumbnail file and duration are only logged; just the video file is used
            // afterwards.
            com.c.a.a.RecordResult result = com.c.a.a.RecordManager.resultOf(data);
            File videoFile = result.getVideoFile();
            File thumFile = result.getThumbnailFile();
            long duration = result.getDuration();

            Logger.debug("videoFile=" + videoFile.getAbsolutePath());
            Logger.debug("thumFile=" + thumFile.getAbsolutePath());
            Logger.debug("duration=" + duration);

            //视频路径，将跟随其他上传
            videoPath = videoFile.getAbsolutePath();

            // Shows the preview area that hideStateView sized to half the screen width.
            videoLayout.setVisibility(View.VISIBLE);

            //播放
            videoView.setVisibility(View.VISIBLE);
            videoView.a();
            videoView.requestFocus();
            videoView.setVideoURI(Uri.fromFile(videoFile));

            // Once prepared, the preview is muted and stopped, so it shows without playing sound;
            // playback ends through the completion listener below.
            videoView.setOnPreparedListener(SocialLaunchActivity::muteAndStop);

            // 结束回调
            videoView.setOnCompletionListener(SocialLaunchActivity::stopPlayer);

            // Tapping the preview opens full playback of the stored video path.
            videoLayout.setOnClickListener(this::openVideoPlayer);
        }
        else
        {
            showToast("无法读取文件权限");
        }
    }

    /**
     * Sets both channels to zero volume and stops, used as the prepared listener for the preview.
     */
    static void muteAndStop(IMediaPlayer player)
    {
        player.setVolume(0,0);
        player.stop();
    }

    /**
     * Completion listener that stops the preview player when playback reaches the end.
     */
    static void stopPlayer(IMediaPlayer player)
    {
        player.stop();
    }

    /**
     * Passes the stored local video path to the player screen under VIDEO_URL; the view argument
     * is unused.
     */
    void openVideoPlayer(View videoLayout)
    {
        Intent intent = new Intent(this, PlayVideo.class);
        intent.putExtra("VIDEO_URL", videoPath);
        startActivity(intent);
    }




}
