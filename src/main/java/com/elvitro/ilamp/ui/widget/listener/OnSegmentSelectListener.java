package com.elvitro.ilamp.ui.widget.listener;

/**
 * Receives the index of the segment (tab) the user selected.
 */
public interface OnSegmentSelectListener {
    void onGroupChanged(int position);
}
