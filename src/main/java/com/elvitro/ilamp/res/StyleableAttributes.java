package com.elvitro.ilamp.res;

import com.elvitro.ilamp.R;

/**
 * Attribute arrays passed to obtainStyledAttributes. The widgets read each value by its index in
 * the array, so the order here is the order they read; each array also keeps ascending ids.
 */
public final class StyleableAttributes {

    /** ui.widget.RoundButton: 0 circle, 1 cornerRadius, 2 strokeColor, 3 strokeWidth, 4 solidColor,
     * 5..7 pressed stroke colour/stroke width/solid colour, 8..10 the same when selected. */
    public static final int[] RoundButton = {
            R.attr.circle,
            R.attr.cornerRadius,
            R.attr.strokeColor,
            R.attr.strokeWidth,
            R.attr.solidColor,
            R.attr.pressedStrokeColor,
            R.attr.pressedStrokeWidth,
            R.attr.pressedSolidColor,
            R.attr.selectedStrokeColor,
            R.attr.selectedStrokeWidth,
            R.attr.selectedSolidColor
    };

    /** ui.widget.SilderListBarView: 0 sidebarWidth, 1 sidebarHeight, 2 listWidth, 3 listHeight, 4 sidebarIsLeft. */
    public static final int[] ListBarView = {
            R.attr.sidebarWidth,
            R.attr.sidebarHeight,
            R.attr.listWidth,
            R.attr.listHeight,
            R.attr.sidebarIsLeft
    };

    /** ui.widget.round.RoundHelper: 0 circle, 1 cornerRadius, 2 strokeColor (border), 3 strokeWidth (border). */
    public static final int[] RoundHelper = {
            R.attr.circle,
            R.attr.cornerRadius,
            R.attr.strokeColor,
            R.attr.strokeWidth
    };

    private StyleableAttributes() {
    }
}
