/*
 * Shows and edits the logged-in user's profile: onCreate looks up the views, wires every clickable
 * one to onClick, and fills them from the session UserBean in hideStateView. onClick opens edit
 * screens, the photo dialog, location lookup, logout confirmation or a sex update, and success
 * callbacks write the new values back into userInfo. The avatar path runs camera (request 1) or
 * album (request 2), then cropImage (request 3), then uploadAvatar, and every step shares the file
 * named by photoFileName under /sdcard/ILamp/. finish reports isUserInfoChanged to the caller.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.AccountRepository;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.activity.GroupLaunchActivity;
import com.elvitro.ilamp.ui.activity.HomeActivity;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.cashbox.activity.MainActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.smallWorld.activity.ChangeBackgroundActivity;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.utils.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.materialdialog.MaterialDialog;
import rx.android.schedulers.AndroidSchedulers;

public class ILampWorldActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Timestamped file name chosen just before the camera or album is launched; cropImage,
     * onActivityResult and onAvatarUploaded all rebuild the same /sdcard/ILamp/ path from it, so
     * it must be set before those steps run.
     */
    private String photoFileName;
    private ImageView headImage;
    /**
     * Receives the messages that onActivityResult builds from edit-screen results; msg.what is the
     * USER_POSITION extra, where 1 updates the status, 2 the nickname and header name, and 3 the
     * email. Any other value, such as the default 100, updates nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The only sender in this class puts a non-null String in obj.
            String content = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    statusText.setText(content);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
                    statusText.setTextColor(Color.BLACK);
                    break;
                case 2:
                    nicknameText.setText(content);
                    nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
                    nicknameText.setTextColor(Color.BLACK);
                    usernameText.setText(content);
                    break;
                case 3:
                    emailText.setText(content);
                    emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
                    emailText.setTextColor(Color.BLACK);
                    break;
            }
            // Passes the message on to the base dispatch, which reaches handleMessage; that is not
            // overridden here.
            super.dispatchMessage(msg);
        }
    };
    private TextView accountText;
    private TextView statusText;
    private TextView genderText;
    private RelativeLayout nicknameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout mailLayout;
    private TextView nicknameText;
    private TextView phoneText;
    private LinearLayout regionLayout;
    private TextView locationText;
    private TextView emailText;
    private RelativeLayout settingLayout;
    private LinearLayout fortuneLayout;
    private RelativeLayout personLayout;
    private RelativeLayout collectLayout;
    private UserBean userInfo;
    private TextView logoutText;
    private TextView usernameText;
    private ImageView genderImage;
    private Dialogs.PhotoChooseDialog photoDialog;
    private RadioButton manRadioButton;
    private RadioButton womanRadioButton;
    private LinearLayout locationLayout;
    private LinearLayout launchLayout;
    private LinearLayout timeLayout;
    private LinearLayout groupLayout;
    private TextView getLocationText;
    /**
     * Set by an avatar upload or a background change, and returned to the caller in finish.
     */
    private boolean isUserInfoChanged = false;
    private ImageView headBgImage;
    private View genderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilamp_world_activity_layout);
        // Only looks up views; it must run before setListeners and hideStateView, which
        // dereference these fields.
        enableStateClick();
        setListeners();
        hideStateView();
        // Makes sure the directory that camera output, crop output and upload all use exists.
        createPhotoDir();
    }

    private void enableStateClick() {
        headImage = findViewById(R.id.ilamp_head_view);
        launchLayout = findViewById(R.id.launch_linear);
        timeLayout = findViewById(R.id.time_linear);
        groupLayout = findViewById(R.id.group_linear);
        accountText = findViewById(R.id.ilamp_user_account);
        genderText = findViewById(R.id.ilamp_user_gender);
        statusText = findViewById(R.id.ilamp_user_status);
        genderLayout = findViewById(R.id.ilamp_gender_linearlayout);
        nicknameLayout = findViewById(R.id.rl_nackname);
        phoneLayout = findViewById(R.id.rl_phone);
        mailLayout = findViewById(R.id.rl_mail);
        emailText = findViewById(R.id.ilamp_emial);

        headBgImage = findViewById(R.id.userHeadImageBg);
        GroupIconUtils.setThumbHeight(this, headBgImage);
        regionLayout = findViewById(R.id.rl_region);
        locationLayout = findViewById(R.id.ilmap_loaction);
        settingLayout = findViewById(R.id.rl_setting);
        fortuneLayout = findViewById(R.id.fortune_ll);
        personLayout = findViewById(R.id.rl_person);
        collectLayout = findViewById(R.id.rl_collect);
        logoutText = findViewById(R.id.logout);
        nicknameText = (TextView) findViewById(R.id.userNackName);
        manRadioButton = (RadioButton) findViewById(R.id.manRadioButton);
        womanRadioButton = (RadioButton) findViewById(R.id.womanRadioButton);
        phoneText = (TextView) findViewById(R.id.userPhoneText);
        getLocationText = (TextView) findViewById(R.id.getLoactionText);
        locationText = (TextView) findViewById(R.id.showLoactionText);
        usernameText = (TextView) findViewById(R.id.ilamp_username);
        genderImage = (ImageView) findViewById(R.id.ilamp_user_sex_image);
        // Created here so that setListeners can attach this activity to the dialog's two buttons.
        photoDialog = new Dialogs.PhotoChooseDialog(this);
    }

    private void setListeners() {
        headImage.setOnClickListener(this);
        accountText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        statusText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        fortuneLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        launchLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        // These dialog buttons come back to onClick under the ids setting_take_photo_text and
        // setting_album_text.
        photoDialog.takePhotoText.setOnClickListener(this);
        photoDialog.albumText.setOnClickListener(this);
        manRadioButton.setOnClickListener(this);
        womanRadioButton.setOnClickListener(this);
        getLocationText.setOnClickListener(this);
        headBgImage.setOnClickListener(this);
    }

    public void hideStateView() {
        // The success callbacks further down write their changes into this userInfo object.
        userInfo = ((ILampApplication) getApplication()).getUserSession();
        PictureUtils.loadImageFromString(userInfo.getHeadPic(), headImage);
        PictureUtils.loadImageFromString(userInfo.getSjPic(), headBgImage);
        usernameText.setText(userInfo.getNickname());
        accountText.setText(userInfo.getUsername());
        accountText.setTextColor(Color.parseColor("#000000"));
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
        // Sex code 1 shows the boy icon and 2 the girl icon; any other code hides the icon path
        // and shows the chooser layout holding the radio buttons.
        if (userInfo.getUserSex() == 1) {
            genderImage.setImageResource(R.drawable.ilamp_boy);
            genderLayout.setVisibility(View.GONE);
            genderImage.setVisibility(View.VISIBLE);
        } else if (userInfo.getUserSex() == 2) {
            genderImage.setImageResource(R.drawable.ilamp_girl);
            genderLayout.setVisibility(View.GONE);
            genderImage.setVisibility(View.VISIBLE);
        } else {
            genderLayout.setVisibility(View.VISIBLE);
        }
        // Both null and the literal string "null" count as unset, which keeps the layout's default
        // text and style.
        if (userInfo.getStatus() != null && !"null".equals(userInfo.getStatus())) {
            statusText.setText(userInfo.getStatus());
            statusText.setTextColor(Color.parseColor("#000000"));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
        }
        phoneText.setText(userInfo.getUserPhone());
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
        phoneText.setTextColor(Color.BLACK);
        nicknameText.setText(userInfo.getNickname());
        nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
        nicknameText.setTextColor(Color.BLACK);
        if (userInfo.getUserEmail() != null && !"null".equals(userInfo.getUserEmail())) {
            emailText.setText(userInfo.getUserEmail());
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
            emailText.setTextColor(Color.BLACK);
        }
        // Joins the non-null parts with spaces; province "A", city null, district "C" gives "A C",
        // and province null with city "B" gives " B". If all three are null the string stays empty
        // and the default text is kept.
        String location = "";
        if (userInfo.getProvince() != null) {
            location = location + userInfo.getProvince();
        }
        if (userInfo.getCity() != null) {
            location = location + " " + userInfo.getCity();
        }
        if (userInfo.getDistrict() != null) {
            location = location + " " + userInfo.getDistrict();
        }
        if (!location.isEmpty()) {
            locationText.setText(location);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
            locationText.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses an action by view id. Edit screens and the crop step share request code 3, and
        // onActivityResult tells them apart by result code.
        switch (v.getId()) {
            case R.id.rl_setting://设置
                startActivityOf(SettingActivity.class);
                break;
            case R.id.ilamp_head_view://修改头像
                // A screenshot of the current screen becomes the dialog's background before the
                // dialog is shown.
                Bitmap bm = ScreenUtils.captureScreen(ILampWorldActivity.this);
                photoDialog.setBackgroundImage(bm);
                photoDialog.setHeadPortraitDrawable(headImage.getDrawable());
                photoDialog.show();
                break;
            case R.id.setting_take_photo_text://拍照
                // The camera is started only from the permission result; openCamera shows a toast
                // on denial.
                PermissionRequester.request(Manifest.permission.CAMERA).subscribe(granted -> openCamera(granted));
                break;
            case R.id.setting_album_text://相册
                // The name is fixed now because cropImage later writes the cropped picture to this
                // file.
                photoFileName = createTimeName() + ".png";
                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(innerIntent, 2);
                break;
            case R.id.userHeadImageBg://修改首页面背景
                Intent intent = new Intent(ILampWorldActivity.this, ChangeBackgroundActivity.class);
                intent.putExtra("ILAMP_WORLD_CHANGE_BACKGROUN", true);
                // Request 404 has no case in onActivityResult's switch; its result is handled by
                // the generic IS_CHANG_BACKGROUND check after the switch.
                startActivityForResult(intent, 404);
                break;
            case R.id.ilamp_username:
                Intent intent1 = new Intent(ILampWorldActivity.this, ILampEditInfoActivity.class);
                intent1.putExtra("EDIT_STYLE", "USER_NAME");
                startActivityForResult(intent1, 3);
                break;
            case R.id.launch_linear://发起组队
                startActivity(new Intent(ILampWorldActivity.this, GroupLaunchActivity.class));
                break;
            case R.id.group_linear://我的组队
                openMyGroups();
                break;
            case R.id.ilamp_user_account://账号
                showToast("神灯号不可修改");
                break;
            case R.id.ilamp_user_gender://性别
                genderLayout.setVisibility(View.VISIBLE);
                genderImage.setImageDrawable(null);
                break;
            case R.id.ilamp_user_status://个性签名
                Intent intent2 = new Intent(ILampWorldActivity.this, ILampEditInfoActivity.class);
                intent2.putExtra("NAME", statusText.getText().toString());
                intent2.putExtra("EDIT_STYLE", "1");
                // The current text is sent as NAME so the edit screen can prefill it; EDIT_STYLE
                // "1" marks the status field.
                startActivityForResult(intent2, 3);
                break;
            case R.id.rl_nackname://昵称
                Intent intent3 = new Intent(ILampWorldActivity.this, ILampEditInfoActivity.class);
                intent3.putExtra("NAME", nicknameText.getText().toString());
                intent3.putExtra("EDIT_STYLE", "2");
                startActivityForResult(intent3, 3);
                break;
            case R.id.rl_mail://邮箱
                String eamilText = emailText.getText().toString();
                Intent intent4 = new Intent(ILampWorldActivity.this, ILampEditInfoActivity.class);
                // Prefills only text containing "@", so placeholder text is not passed as the
                // current email.
                if (eamilText.contains("@")) {
                    intent4.putExtra("NAME", emailText.getText().toString());
                }
                intent4.putExtra("EDIT_STYLE", "3");
                startActivityForResult(intent4, 3);
                break;
            case R.id.getLoactionText://定位
                // The text is disabled while locating and is re-enabled in onLocationUpdated.
                locationText.setText("正在定位中...");
                locationText.setEnabled(false);
                RxLocation.locate().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationResult, this::onLocationError);
                break;
            case R.id.fortune_ll://财神坛
                startActivityOf(MainActivity.class);
                break;
            case R.id.rl_person://联系人
                startActivity(new Intent(ILampWorldActivity.this, PersonInfoActivity.class));
                break;
            case R.id.rl_collect://收藏
                startActivity(new Intent(ILampWorldActivity.this, CollectActivity.class));
                break;
            case R.id.logout://退出登录
                // Shows the logout confirmation dialog; the real logout runs only from its
                // positive button.
                enableEmptyStateClick();
                break;
            case R.id.manRadioButton:
                // Both buttons are set explicitly so exactly one shows as checked; the code "1" or
                // "2" sent matches the getUserSex values that hideStateView reads.
                womanRadioButton.setChecked(false);
                manRadioButton.setChecked(true);
                updateSex("1");
                break;
            case R.id.womanRadioButton:
                womanRadioButton.setChecked(true);
                manRadioButton.setChecked(false);
                updateSex("2");
                break;
        }
    }

    private void openCamera(Boolean granted) {
        if (granted) {
            // Each capture gets a fresh timestamp name; the camera writes the full picture to that
            // file under the directory made by createPhotoDir, and request 1 brings control back.
            photoFileName = createTimeName() + ".png";
            Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File("/sdcard/ILamp/", photoFileName));
            intent3.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent3, 1);
        } else {
            showToast("请开启相机权限");
        }
    }

    /**
     * 我的组队: the user's groups are the small-world tab (3) of the relationship screen.
     */
    private void openMyGroups() {
        Intent intent = new Intent(ILampWorldActivity.this, RelationshipMainActivity.class);
        intent.putExtra("show_fragment", 3);
        startActivity(intent);
    }

    /**
     * Success needs a non-null address and city; province and district may be null, and
     * onLocationUpdated handles that.
     */
    private void onLocationResult(RxLocation.LocationInfo info) {
        Logger.info("定位=" + info.address);
        if (info.address != null && info.address.city != null) {
            updateLocation(info.address.province, info.address.city, info.address.district);
        } else {
            locationText.setText("定位失败");
        }
    }

    final void onLocationError(Throwable err) {
        Logger.info(err);
        locationText.setText("定位失败");
    }

    /**
     * 点击退出按钮
     */
    public void enableEmptyStateClick() {
        final MaterialDialog builder = new MaterialDialog(this);
        builder.setTitle("退出登录")
                .setMessage("确认退出登录？")
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("确认", v -> logout(builder, v))
                .setNegativeButton("取消", v -> dismissDialog(builder, v));
        builder.show();
    }

    /**
     * Dismisses the dialog, disconnects IM, blanks the stored password hash and publishes
     * UserEvent.LOGOUT on RxBus for its subscribers.
     */
    final void logout(MaterialDialog dialog, View v) {
        dialog.dismiss();
        IMManager.disconnect();
        PrefsUtils.putValue(ILampWorldActivity.this, "USER_PASSWORD_MD5", "");
        RxBus.publish(UserEvent.LOGOUT);
    }

    static void dismissDialog(MaterialDialog dialog, View v) {
        dialog.dismiss();
    }

    private void updateSex(String sex) {
        AccountRepository.updateSex(userInfo.getUserPhone(), sex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onSexUpdated(sex, resp), this::onSexUpdateError);
    }

    /**
     * Runs on the main thread after the server call succeeds; resp is not inspected. The string
     * code is parsed back to an int, so "2" becomes 2 in userInfo.
     */
    private void onSexUpdated(String sex, ResponseWrapper resp) {
        genderLayout.setVisibility(View.GONE);
        if (sex.equals("1")) {
            genderImage.setImageResource(R.drawable.ilamp_boy);
        } else {
            genderImage.setImageResource(R.drawable.ilamp_girl);
        }
        genderText.setText("");
        genderImage.setVisibility(View.VISIBLE);
        userInfo.setUserSex(Integer.valueOf(sex));
    }

    final void onSexUpdateError(Throwable err) {
        Logger.error(err);
        Toast.makeText(ILampWorldActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("IS_CHANGE_USERINFO", isUserInfoChanged);
        setResult(HomeActivity.userInfoRequestCode, intent);
        super.finish();
    }

    private void uploadAvatar(String path) {
        // The flag is set before the upload starts, so it stays true even if the upload fails.
        isUserInfoChanged = true;

        File file = new File(path);

        UserRepository.uploadAvatar(this, userInfo.getUserPhone(), file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvatarUploaded, this::onAvatarUploadError);
    }

    private void onAvatarUploaded(ResponseWrapper resp) {
        Logger.info("用户修改头像 ==" + resp);
        LoadingDialogs.hideLoading();
        // After success the local cropped file path, not a server URL, becomes the head picture in
        // the dialog, the session and the header.
        photoDialog.loadHeadImage("/sdcard/ILamp/" + photoFileName);
        userInfo.setHeadPic("/sdcard/ILamp/" + photoFileName);
        userInfo.setHeadPicLevel("/sdcard/ILamp/" + photoFileName);

        PictureUtils.loadImageFromString(userInfo.getHeadPic(), headImage);
    }

    private void onAvatarUploadError(Throwable err) {
        Logger.info("用户修改头像 ==" + err);
        LoadingDialogs.hideLoading();
        Toast.makeText(ILampWorldActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
    }

    private void updateLocation(String province, String city, String district) {
        AccountRepository.updateArea(userInfo.getUserPhone(), province, city, district)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onLocationUpdated(province, city, district, resp), this::logError);
    }

    final void onLocationUpdated(String province, String city, String district, ResponseWrapper resp) {
        // Province "P", city "C", district null gives "P C"; a null province gives " C".
        locationText.setText((province != null ? province : "") + " " + city + (district != null ? " " + district : ""));
        locationText.setEnabled(true);
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
        locationText.setTextColor(Color.BLACK);
        userInfo.setProvince(province);
        userInfo.setCity(city);
        userInfo.setDistrict(district);
    }

    private void logError(Throwable err) {
        Logger.error(err);
        Toast.makeText(ILampWorldActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the system crop activity for a square (1:1) size1 x size1 PNG. With return-data false
     * the result is written to the photoFileName file, not returned in the intent, and request 3
     * resumes in onActivityResult.
     */
    private void cropImage(Uri uri, int size1) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size1);
        intent.putExtra("outputY", size1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/ILamp/", photoFileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the camera, 2 the album, 3 the crop or an edit screen.
        switch (requestCode) {
            case 1://相机
                if (resultCode == RESULT_OK) {
                    // The captured picture is read from the file photoFileName names, not from
                    // data, because EXTRA_OUTPUT sent the camera's output there.
                    Uri uri = Uri.fromFile(new File("/sdcard/ILamp/", photoFileName));
                    cropImage(uri, 480);
                }
                break;
            case 2://相册
                // The album returns the picked image's Uri in data, and that Uri is cropped into
                // the photoFileName file.
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData(), 480);
                }
                break;
            case 3://裁剪完成
                if (resultCode == RESULT_OK) {
                    uploadAvatar("/sdcard/ILamp/" + photoFileName);
                    // The loading dialog is hidden in both the success and the error upload
                    // callbacks.
                    LoadingDialogs.showLoading(ILampWorldActivity.this, "上传中", true);
                }
                break;
        }

        // Runs for any request code with RESULT_OK, including the 404 background request, and
        // reloads the background from the session's SjPic.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("IS_CHANG_BACKGROUND", false)) {
                isUserInfoChanged = true;
                PictureUtils.loadImageFromString(userInfo.getSjPic(), headBgImage);
            }
        }
        // Result code 2 marks a finished edit screen; its USER_POSITION becomes msg.what, and the
        // default 100 matches no handler case.
        if (requestCode == 3 && resultCode == 2) {
            String result = data.getStringExtra("USER_PUT_CONTENT");
            int position = data.getIntExtra("USER_POSITION", 100);
            Message message;
            if (result != null) {
                message = new Message();
                message.what = position;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createPhotoDir() {
        // The same hard-coded directory is used by the camera, the crop output and the avatar
        // upload.
        File file = new File("/sdcard/ILamp/");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The pattern has no year, and SS prints milliseconds with at least two digits; 5 March
     * 14:07:09.123 gives "0305140709123", and 5 ms gives "…0905".
     */
    private String createTimeName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return simpleDateFormat.format(date);
    }
}
