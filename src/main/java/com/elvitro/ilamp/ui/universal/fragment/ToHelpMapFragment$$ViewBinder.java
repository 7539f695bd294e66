/*
 * Binds the four views of the to-help map layout into a ToHelpMapFragment's fields and clears them
 * again. bind runs when the fragment calls ButterKnife.bind in onCreateView, and unbind runs when
 * it calls ButterKnife.unbind in onDestroyView. Every lookup is required, so a layout missing one
 * of these ids fails during binding instead of leaving a null field.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.universal.widget.ToHelpTipView;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;

public class ToHelpMapFragment$$ViewBinder<T extends ToHelpMapFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mapview_content, "field 'mMapviewContent'");
        target.mMapviewContent = finder.castView(view, R.id.mapview_content, "field 'mMapviewContent'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.iv_location, "field 'mIvLocation'");
        target.mIvLocation = finder.castView(view, R.id.iv_location, "field 'mIvLocation'");
        view = finder.findRequiredView(source, R.id.tipview, "field 'mTipview'");
        target.mTipview = finder.castView(view, R.id.tipview, "field 'mTipview'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the map field after the view is destroyed is what lets a late location fix in
        // ToHelpLocateClickListener see that the view is gone.
        target.mMapviewContent = null;
        target.mIvBack = null;
        target.mIvLocation = null;
        target.mTipview = null;
    }
}
