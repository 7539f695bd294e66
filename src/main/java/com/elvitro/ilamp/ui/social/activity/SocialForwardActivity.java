/*
 * Lets the signed-in user write a forward of another user's post. onCreate reads the forwarded
 * author's name, the post text, the image URL list and an anonymity flag from the launching
 * intent. It shows these with the user's own avatar and nickname and sizes a grid of the images. A
 * scope dialog sets a label that sending turns into a numeric type. Sending finishes at once with
 * result code 2, or, when the location toggle is on, first starts a Baidu location client that is
 * handed this activity, and submitForward then finishes with the content, city, district and a
 * fresh id. The image list is one object shared by the activity and its adapter, so picker results
 * change the grid in place.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.album.ImageAlbumActivity;
import com.elvitro.ilamp.ui.album.ImageBrowserActivity;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the compose screen's views, the optional location client and the state that both send
 * paths read: the user session, the image list, the anonymity flag and the pending-location flag.
 */
public class SocialForwardActivity extends Activity {

    private ImageView userHeadImage;
    public GridView imageGrid;

    private EditText contentEdit;

    private TextView forwardNameText, forwardContentText;
    private TextView chooseText;

    private ToggleButton shareToggle;
    private ToggleButton locationToggle;

    private LinearLayout takePhotoLine, takeVideoLine, takeAudioLine, chooseLine;
    private TextView cancelText, sendText;// 取消和发送

    private LocationClient locationClient = null;
    private LocationClientOption locationOption = null;

    private ImageGridAdapter imageAdapter;

    private TextView userNameText;

    private UserBean currentUser;
    private Dialogs.LocationDialog chooseDialog;
    /**
     * Comes straight from the intent extra and is used with size() in updateViews, so the
     * launching intent must supply it; the adapter holds this same object.
     */
    private ArrayList<String> imageUrls;
    private String forwardUserName;
    private String forwardContent;
    /**
     * Read from USER_IF_ANONYMOUS with a default of 0; only the value 1 adds the anonymous entry
     * on either send path.
     */
    private int anonymousFlag = 0;
    /**
     * True from the moment the send button starts location until submitForward finishes; while it
     * is true, the send path does not start another location client.
     */
    private boolean locating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_forward_activity_layout);

        userHeadImage = (ImageView) findViewById(R.id.userHeadImage);
        contentEdit = (EditText) findViewById(R.id.modeEdit);

        shareToggle = (ToggleButton) findViewById(R.id.shareToggleButton);
        shareToggle.setOnCheckedChangeListener(new ToggleChangeListener());

        locationToggle = (ToggleButton) findViewById(R.id.locationToggleButton);
        locationToggle.setOnCheckedChangeListener(new ToggleChangeListener());

        chooseLine = (LinearLayout) findViewById(R.id.chooseLinearLayout);
        chooseLine.setOnClickListener(new SocialForwardActivity.ActionClickListener());

        sendText = (TextView) findViewById(R.id.socialSendText);
        sendText.setOnClickListener(new SocialForwardActivity.SendClickListener());

        forwardNameText = (TextView) findViewById(R.id.forwardNameText);
        forwardContentText = (TextView) findViewById(R.id.forwardContentText);

        imageGrid = (GridView) findViewById(R.id.gridView);
        takePhotoLine = (LinearLayout) findViewById(R.id.takePhotoLine);
        takeVideoLine = (LinearLayout) findViewById(R.id.takeVideoLine);
        takeAudioLine = (LinearLayout) findViewById(R.id.takeAudioLine);
        cancelText = (TextView) findViewById(R.id.cancleText);

        userNameText = (TextView) findViewById(R.id.userNameText);
        chooseText = (TextView) findViewById(R.id.chooseText);

        takePhotoLine.setOnClickListener(new SocialForwardActivity.ActionClickListener());
        takeVideoLine.setOnClickListener(new SocialForwardActivity.ActionClickListener());
        takeAudioLine.setOnClickListener(new SocialForwardActivity.ActionClickListener());
        cancelText.setOnClickListener(new SocialForwardActivity.ActionClickListener());

        // The session user must be non-null here, because updateViews reads its avatar and
        // nickname right away.
        currentUser = ((ILampApplication) getApplication()).getUserSession();

        forwardUserName = getIntent().getStringExtra("FORWARD_USERNAME");
        imageUrls = getIntent().getStringArrayListExtra("FORWARD_IMAGE_URL_ARRAY");

        forwardContent = getIntent().getStringExtra("FORWARD_USER_CONTENT");

        // The adapter keeps a reference to the same list rather than a copy, which is what lets
        // onActivityResult refresh the grid by mutating imageUrls.
        imageAdapter = new ImageGridAdapter(imageUrls);

        imageGrid.setAdapter(imageAdapter);

        // Any tap opens the browser with the whole list, not just the tapped image; request code 2
        // routes its answer into the same onActivityResult branch as the album.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent1 = new Intent(SocialForwardActivity.this, ImageBrowserActivity.class);
                intent1.putStringArrayListExtra("IMAGE_PATH_ARRAY", imageUrls);
                startActivityForResult(intent1, 2);
            }
        });
        updateViews();
    }

    /**
     * Runs from onCreate and again after each picker result. Each run rebuilds the header texts,
     * makes a new scope dialog and wires that dialog's confirm button, then resizes the grid for
     * the current image count.
     */
    public void updateViews() {

        forwardNameText.setText("转自" + forwardUserName + "的分享");
        forwardContentText.setText(forwardContent);

        // A new dialog is made on every call, so its confirm button must be wired again each time,
        // as the following lines do.
        chooseDialog = new Dialogs.LocationDialog(this);
        ImageLoader.getInstance().displayImage(currentUser.getHeadPic(), userHeadImage);
        anonymousFlag = getIntent().getIntExtra("USER_IF_ANONYMOUS", 0);
        userNameText.setText(currentUser.getNickname());
        // 设置选择范围的监听器
        chooseDialog.confirmButton.setOnClickListener(new SocialForwardActivity.ActionClickListener());

        // 设置照片的宽高
        if (imageUrls.size() > 0) {
            // The height is one, two or three quarter-screen-width cells. For a 1080 px wide
            // screen that gives 270 for 1 to 4 images, 1080/4*2 = 540 for 5 to 8, and 810 for 9 or
            // more. Division happens before multiplication, so any remainder is dropped once per
            // cell.
            if (imageUrls.size() <= 4) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
                params.height = ScreenUtils.getScreenWidth(this) / 4;
                imageGrid.setLayoutParams(params);
            } else if (imageUrls.size() > 4 && imageUrls.size() <= 8) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
                params.height = ScreenUtils.getScreenWidth(this) / 4 * 2;
                imageGrid.setLayoutParams(params);
            } else if (imageUrls.size() > 8) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
                params.height = ScreenUtils.getScreenWidth(this) / 4 * 3;
                imageGrid.setLayoutParams(params);
            }
        } else {
            // An empty list hides the grid; onActivityResult makes it visible again when the
            // picker returns images.
            imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new client and option set on each call. GPS is on, coordinates are BD-09 lat/long,
     * and fixes repeat about every 1000 ms until stop() is called. Address lookup is requested so
     * getCity and getDistrict carry values in the fixes.
     */
    public void startLocation() {

        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(1000);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setIsNeedAddress(true);

        locationClient = new LocationClient(this);
        // The listener is built around this activity, so fixes are delivered with access to its
        // state; onDestroy stops the client if the screen closes first.
        locationClient.registerLocationListener(ForwardLocationListener.create(this));

        locationClient.setLocOption(locationOption);

        locationClient.start();
    }

    public class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.socialSendText:
                    // The text and a random UUID are taken fresh on each tap, so two taps never
                    // share an app_id.
                    String mcontent = contentEdit.getText().toString();
                    String appId =  UUID.randomUUID().toString();
                    Map<String, Object> launchParams = new HashMap<>();
                    launchParams.put("userPhone", currentUser.getUserPhone());
                    launchParams.put("content", mcontent);
                    launchParams.put("forward", "0");
                    launchParams.put("isForward", "0");
                    launchParams.put("app_id", appId);
                    if (anonymousFlag == 1) {
                        launchParams.put("anonymous", 1);
                    }
                    // 开启定位后由定位回调提交
                    if (locationToggle.isChecked() && !locating) {
                        startLocation();
                        locating = true;
                        break;
                    }
                    // The four scope labels map to type codes 4, 3, 2 and 1; a label that matches
                    // none of them leaves the map with no type entry.
                    if (chooseText.getText().toString().equals("世界")) {
                        launchParams.put("type", "4");
                    }
                    if (chooseText.getText().toString().equals("社交")) {
                        launchParams.put("type", "3");
                    }
                    if (chooseText.getText().toString().equals("好友")) {
                        launchParams.put("type", "2");
                    }
                    if (chooseText.getText().toString().equals("私人")) {
                        launchParams.put("type", "1");
                    }
                    launchParams.put("status", "3");
                    // The result carries only the typed text, under USER_LAUNCH_FORWARD_CONTENT,
                    // and always uses result code 2.
                    Intent intent = new Intent();
                    intent.putExtra("USER_LAUNCH_FORWARD_CONTENT", mcontent);
                    setResult(2, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    public class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Handles the cancel, photo, scope-row and dialog-confirm views by id; ids with no
            // case here fall to default and do nothing.
            switch (v.getId()) {
                case R.id.cancleText:
                    finish();
                    break;
                case R.id.takePhotoLine:
                    // Passes the current list so the album can show it, and uses request code 2 so
                    // its reply is handled with the browser's reply.
                    Intent intent1 = new Intent(SocialForwardActivity.this, ImageAlbumActivity.class);
                    intent1.putStringArrayListExtra("PHOTO_PATH", imageUrls);
                    startActivityForResult(intent1, 2);
                    break;
                case R.id.chooseLinearLayout:
                    chooseDialog.show();
                    break;
                // Closes the dialog and turns its selected index 0 to 3 into the matching label;
                // any other index keeps the previous label.
                case R.id.comfromButton:
                    chooseDialog.dismiss();
                    if (chooseDialog.getSelectedScope() == 0) {
                        chooseText.setText("世界");
                    } else if (chooseDialog.getSelectedScope() == 1) {
                        chooseText.setText("社交");
                    } else if (chooseDialog.getSelectedScope() == 2) {
                        chooseText.setText("好友");
                    } else if (chooseDialog.getSelectedScope() == 3) {
                        chooseText.setText("私人");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the default case exists, so a toggle change does nothing when it happens; the
            // location toggle is read only when send is tapped.
            switch (buttonView.getId()) {
                default:
                    break;

            }
        }
    }

    /**
     * Shows each URL from the shared list as a square cell; getCount follows the list size, so
     * changes to it take effect on notifyDataSetChanged.
     */
    public class ImageGridAdapter extends BaseAdapter {

        ArrayList<String> imageUrls;

        public ImageGridAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public int getCount() {
            return imageUrls.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a fresh ImageView on every call rather than reusing convertview, sized to a
         * quarter of the screen width on both sides. CENTER_CROP fills that square without
         * distortion.
         */
        public View getView(int position, View convertview, ViewGroup parent) {
            ImageView imageView = new ImageView(SocialForwardActivity.this);
            imageView
                    .setLayoutParams(new AbsListView.LayoutParams(new AbsListView.LayoutParams(
                            ScreenUtils.getScreenWidth(SocialForwardActivity.this) / 4, ScreenUtils
                            .getScreenWidth(SocialForwardActivity.this) / 4)));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A failure from the loader for one URL is logged, and the empty view is still
            // returned so the grid keeps drawing.
            try {
                ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageView;
        }

    }

    /**
     * A null location returns without stopping the client, so it keeps delivering fixes. A real
     * fix stops the client first so no further once-a-second fixes arrive. The map's province and
     * city entries hold the city and district, while the result intent carries content, empty
     * audio and video strings, city, district and the new app id.
     */
    final void submitForward(BDLocation location) {
        if (location != null) {
            locationClient.stop();

            String mcontent = contentEdit.getText().toString();
            String appId =  UUID.randomUUID().toString();
            Map<String, Object> launchParams = new HashMap<>();
            launchParams.put("userPhone", currentUser.getUserPhone());
            launchParams.put("content", mcontent);
            launchParams.put("province", location.getCity());
            launchParams.put("city", location.getDistrict());
            launchParams.put("forward", "0");
            launchParams.put("isForward", "0");
            launchParams.put("app_id", appId);
            if (anonymousFlag == 1) {
                launchParams.put("anonymous", 1);
            }
            if (chooseText.getText().toString().equals("世界")) {
                launchParams.put("type", "4");
            }
            if (chooseText.getText().toString().equals("社交")) {
                launchParams.put("type", "3");
            }
            if (chooseText.getText().toString().equals("好友")) {
                launchParams.put("type", "2");
            }
            if (chooseText.getText().toString().equals("私人")) {
                launchParams.put("type", "1");
            }
            launchParams.put("status", "3");
            Intent intent = new Intent();
            intent.putExtra("USER_LAUNCH_CONTENT", mcontent);
            intent.putExtra("USER_LAUNCH_AIUDO", "");
            intent.putExtra("USER_LAUNCH_VIDEO", "");
            intent.putExtra("USER_FORWARD_CITY", location.getCity());
            intent.putExtra("USER_FORWARD_CITY_DISTRICT", location.getDistrict());
            intent.putExtra("USER_APPID", appId);
            setResult(2, intent);
            // Reset before finishing, so the pending state does not outlive this submission.
            locating = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 answered with result 2 is handled, and data is read without a null check
        // on that path.
        if (requestCode == 2 && resultCode == 2) {
            ArrayList<String> paths = data.getStringArrayListExtra("RESULT_PHOTO_PATH");
            if (paths != null) {
                // The returned list is copied first so that clearing imageUrls cannot also empty
                // it if both names refer to the same object.
                paths = new ArrayList<String>(paths);
                // Clearing and refilling keeps the same list object that the adapter holds,
                // instead of replacing it.
                imageUrls.clear();
                imageUrls.addAll(paths);
                imageGrid.setVisibility(imageUrls.size() > 0 ? View.VISIBLE : View.GONE);
                // updateViews resizes the grid for the new count before the adapter is told to
                // redraw its cells.
                updateViews();
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client exists only if send started location, hence the null check; stopping it ends
        // the repeated fixes that setScanSpan asked for.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
            locationOption = null;
        }
    }
}
