/*
 * Acts as a click listener bound to one activity and one CertifiedStatus, both set at creation.
 * Each click calls SelectSkillActivity.onRealnameClick with that status and the clicked view, so
 * several views can share the handler while each reports its own status.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;

final class SelectSkillStatusClickListener implements View.OnClickListener {
    private final SelectSkillActivity activity;
    /**
     * Fixed for the life of the listener; each status needs its own instance.
     */
    private final CertifiedStatus status;

    private SelectSkillStatusClickListener(SelectSkillActivity activity, CertifiedStatus status) {
        this.activity = activity;
        this.status = status;
    }

    public static View.OnClickListener create(SelectSkillActivity activity, CertifiedStatus status) {
        return new SelectSkillStatusClickListener(activity, status);
    }

    @Override
    public void onClick(View view) {
        activity.onRealnameClick(status, view);
    }
}
