/*
 * A VoiceRecorder.RecordCallback that sends each finished recording's string and int arguments, in
 * their original order, to showAudioRecord on the captured SocialLaunchActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.ui.utils.VoiceRecorder;

final class LaunchPageListener implements VoiceRecorder.RecordCallback {
    private final SocialLaunchActivity activity;

    private LaunchPageListener(SocialLaunchActivity socialLaunchActivity) {
        this.activity = socialLaunchActivity;
    }

    public static VoiceRecorder.RecordCallback create(SocialLaunchActivity socialLaunchActivity) {
        return new LaunchPageListener(socialLaunchActivity);
    }

    @Override
    public void onRecordFinished(String str, int i) {
        // Nothing is checked here, so whatever the recorder reports reaches showAudioRecord as is.
        this.activity.showAudioRecord(str, i);
    }
}
