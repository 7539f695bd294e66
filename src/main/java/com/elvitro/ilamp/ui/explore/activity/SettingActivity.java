/*
 * Lets the logged-in user switch two explore settings: showing their avatar and hiding their
 * location. Both toggles start from the application-held login entity. Tapping a row or a toggle
 * itself goes through the toggle's click handler, which reads the new checked state, shows a
 * loading dialog and sends it through SettingRepository. The shared entity is updated only when
 * that call succeeds, and MainActivity reads the location flag from the same entity.
 */
package com.elvitro.ilamp.ui.explore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.repository.SettingRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.LoginSuccessEntity;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

public class SettingActivity extends BaseActivity {

    private ToggleButton showHeadPortraitToggle;
    private ToggleButton hideLocationToggle;
    private LoginSuccessEntity loginEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_setting_layout);
        loginEntity = ((ILampApplication)getApplication()).getLoginEntity();

        showHeadPortraitToggle = (ToggleButton) findViewById(R.id.is_show_head_portrait_tb);
        hideLocationToggle = (ToggleButton) findViewById(R.id.not_show_laction_tb);
        // setChecked does not fire OnClickListeners, so restoring the initial states here sends no
        // save request.
        showHeadPortraitToggle.setChecked(loginEntity.isCoordinatePic());
        hideLocationToggle.setChecked(loginEntity.isCoordinateAppear());
        bindListeners();
    }

    private void bindListeners(){
        findViewById(R.id.is_show_head_portrait_layout).setOnClickListener(this::toggleHeadPortrait);
        findViewById(R.id.not_show_laction_laout).setOnClickListener(this::toggleLocation);
        showHeadPortraitToggle.setOnClickListener(this::saveHeadPortraitSetting);
        hideLocationToggle.setOnClickListener(this::saveLocationSetting);
    }

    /**
     * performClick flips the toggle and then runs its click listener, so a tap on the row and a
     * tap on the toggle share one save path.
     */
    private void toggleHeadPortrait(View v){
        showHeadPortraitToggle.performClick();
    }
    private void toggleLocation(View v){
        hideLocationToggle.performClick();
    }
    /**
     * The checked state is read after the flip, so it is the newly chosen value that is sent.
     */
    final void saveHeadPortraitSetting(View view){
        boolean isOpen = showHeadPortraitToggle.isChecked();

        LoadingDialogs.showLoading(getActivityContext(), "", true);
        SettingRepository.updateCoordinatePic(isOpen).subscribe(result -> onHeadPortraitSaved(isOpen, result), SettingActivity::logHeadPortraitError);

    }
    /**
     * The server's result string is ignored, and only the requested value is stored.
     */
    final void onHeadPortraitSaved(boolean isOpen, String nothing){
        LoadingDialogs.hideLoading();
        // The entity's setter takes a String, so the boolean is stored as the text "true" or
        // "false".
        loginEntity.setCoordinatePic(""+isOpen);
    }


    /**
     * Static, so the error handler holds no reference to the activity. It dismisses the dialog and
     * logs, leaving the entity unchanged.
     */
    private static void logHeadPortraitError(Throwable throwable){
        LoadingDialogs.hideLoading();
        LogUtils.error(throwable);
    }


    private void saveLocationSetting(View v){
        boolean isOpen = hideLocationToggle.isChecked();

        LoadingDialogs.showLoading(getActivityContext(), "", true);
        SettingRepository.updateCoordinateAppear(isOpen).subscribe(result -> onLocationSettingSaved(isOpen, result), SettingActivity::logLocationError);
    }

    /**
     * The returned profile string is unused. Only the toggle value is written back, again as
     * "true" or "false".
     */
    private void onLocationSettingSaved(boolean isOpen, String userProfile){
        LoadingDialogs.hideLoading();
        loginEntity.setCoordinateAppear(""+isOpen);
    }
    private static void logLocationError(Throwable throwable){
        LoadingDialogs.hideLoading();
        LogUtils.error(throwable);
    }
}
