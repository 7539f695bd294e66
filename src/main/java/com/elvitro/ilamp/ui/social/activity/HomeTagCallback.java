/*
 * A VoiceRecorder.RecordCallback that sends each finished recording to uploadVoiceComment on the
 * captured SocialHomeActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.ui.utils.VoiceRecorder;

final class HomeTagCallback implements VoiceRecorder.RecordCallback {
    private final SocialHomeActivity activity;

    private HomeTagCallback(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    public static VoiceRecorder.RecordCallback create(SocialHomeActivity socialHomeActivity) {
        return new HomeTagCallback(socialHomeActivity);
    }

    @Override
    public void onRecordFinished(String str, int i) {
        // The string and int arguments are passed in their original order and are not checked
        // first.
        this.activity.uploadVoiceComment(str, i);
    }
}
