/*
 * Three swipe modes, Fullscreen, Edge and None, carrying no data.
 */
package com.elvitro.ilamp.ui.widget.enums;

public enum SwipeMode {
    Fullscreen, Edge, None
}
