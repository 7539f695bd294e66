/*
 * Shows a menu of shortcuts, sends the user to the chosen screen and then closes itself. The four
 * navigation buttons and the cancel button share one click handler. The menu layout swallows
 * clicks, so only touches outside it reach onTouchEvent, which closes the screen. The scan
 * shortcut is the only one that waits for a result: onActivityResult opens a friend or person
 * profile for a profile link, a browser for other web text, or a notice otherwise, and then closes
 * the menu.
 */
package com.elvitro.ilamp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.cashbox.activity.MainActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.qrcode.CaptureActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.activity.RelationshipMainActivity;
import com.elvitro.ilamp.ui.smallWorld.activity.InviteFriendActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;

public class HomeSelectPopupWindowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decides whether a scanned identifier belongs to a known friend; it is created in onCreate
     * and used only when a scan result comes back.
     */
    private FriendDao friendChecker;

    private LinearLayout popupLayout;
    private Button scanButton, addFriendsButton, smallWorldButton, favoriteButton, cancelButton;

    /**
     * Tags the scanner request started from the scan button.
     */
    private static final int REQUEST_CODE = 1235;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.home_select_popupwindow_layout);

        friendChecker = new FriendDao(this);

        scanButton = (Button) findViewById(R.id.id_scan_home_sele_popupwindow_btn);
        addFriendsButton = (Button) findViewById(R.id.id_add_friends_home_sele_popupwindow_btn);
        smallWorldButton = (Button) findViewById(R.id.id_small_world_home_sele_popupwindow_btn);
        favoriteButton = (Button) findViewById(R.id.id_alimp_favorite_home_sele_popupwindow_btn);
        cancelButton = (Button) findViewById(R.id.id_cancel_home_sele_popupwindow_btn);

        popupLayout = (LinearLayout) findViewById(R.id.home_select_popupwindow_layout);

        // The empty listener makes the menu layout clickable, so taps inside it are consumed there
        // and never reach onTouchEvent, which would otherwise close the screen.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        scanButton.setOnClickListener(this);
        addFriendsButton.setOnClickListener(this);
        smallWorldButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_scan_home_sele_popupwindow_btn:
                // The scanner is started for a result and this screen stays open, because
                // onActivityResult routes the scanned text and finishes afterwards.
                Intent saoYiSao = new Intent(getBaseContext(), CaptureActivity.class);
                startActivityForResult(saoYiSao, REQUEST_CODE);
                break;
            case R.id.id_add_friends_home_sele_popupwindow_btn:
                Intent addFriends = new Intent(getBaseContext(), RelationshipMainActivity.class);
                addFriends.putExtra("show_fragment", 5);
                startActivity(addFriends);
                finish();
                break;
            case R.id.id_small_world_home_sele_popupwindow_btn:
                startActivity(new Intent(this, InviteFriendActivity.class));
                finish();
                break;
            case R.id.id_alimp_favorite_home_sele_popupwindow_btn:
                // Uses the base class helper to open the main screen, then closes the menu like
                // the other shortcuts.
                startActivityOf(MainActivity.class);
                finish();
                break;
            case R.id.id_cancel_home_sele_popupwindow_btn:
                finish();
                break;
        }//switch
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; a cancelled or failed scan leaves the menu open.
        if (Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            // Text containing the profile-link prefix is a user link, and stripping the prefix
            // leaves the identifier; for example, prefix plus "abc123" leaves "abc123", which then
            // selects the friend view or the stranger profile view.
            if(result.contains("https://app.vendor.example/app/3.0?U=")){
                result = result.replace("https://app.vendor.example/app/3.0?U=", "");
                if(friendChecker.hasFriend(result)){
                    Intent intentFriend = new Intent(HomeSelectPopupWindowActivity.this,FriendInfoActivity.class);
                    intentFriend.putExtra("FRIEND_PHONE",result);
                    startActivity(intentFriend);
                }else {
                    Intent personIntent = new Intent(HomeSelectPopupWindowActivity.this,SocialPersonInfoActivity.class);
                    personIntent.putExtra("USER_PHONE",result);
                    startActivity(personIntent);
                }
            } else {
                // Other text containing "http" is handed to the system as a view intent, which
                // normally opens a browser; anything else gets a "cannot recognize" toast.
                if (result.contains("http")){
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    startActivity(webIntent);
                }else {
                    Toast.makeText(HomeSelectPopupWindowActivity.this, "无法识别", Toast.LENGTH_SHORT).show();
                }
            }
            // The menu closes after every successful scan, whichever branch ran.
            finish();
        }
    }

}
