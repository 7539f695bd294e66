/*
 * Connects a SelectYouCanActivity to its layout. bind looks up five views by id, stores each in
 * its field, and attaches a click handler to the break button that calls goMain on the activity.
 * unbind nulls every field. The agree button is only stored here, because its clicks are observed
 * by the activity itself.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvitro.ilamp.R;

public class SelectYouCanActivity$$ViewBinder<T extends SelectYouCanActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mLayoutServiceType = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layoutServiceType, "field 'mLayoutServiceType'"), R.id.layoutServiceType, "field 'mLayoutServiceType'");
        View view;
        // The break button is kept in a local because the same view both fills mBtnBreak and
        // receives the click listener. Its description names both uses so a failed lookup reports
        // each of them.
        view = finder.findRequiredView(source, R.id.btn_break, "field 'mBtnBreak' and method 'goMain'");
        target.mBtnBreak = (Button) finder.castView(view, R.id.btn_break, "field 'mBtnBreak'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a double tap does not run goMain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goMain(clicked);
            }
        });
        // No listener is attached here; the activity turns this button's clicks into save
        // requests.
        target.mBtnAgree = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree'"), R.id.btn_agree, "field 'mBtnAgree'");
        target.mTglReceivePush = (ToggleButton) finder.castView(finder.findRequiredView(source, R.id.tgl_receive_push, "field 'mTglReceivePush'"), R.id.tgl_receive_push, "field 'mTglReceivePush'");
        target.mTglOpenUserInfo = (ToggleButton) finder.castView(finder.findRequiredView(source, R.id.tgl_open_user_info, "field 'mTglOpenUserInfo'"), R.id.tgl_open_user_info, "field 'mTglOpenUserInfo'");
    }

    @Override
    public void unbind(T target) {
        target.mLayoutServiceType = null;
        target.mBtnBreak = null;
        target.mBtnAgree = null;
        target.mTglReceivePush = null;
        target.mTglOpenUserInfo = null;
    }
}
