package com.elvitro.ilamp.data.remote.model.enums;

/**
 * Reach of a demand (the range field of doraemonSeek_save). No constant is used by the app.
 */
public enum Range {
}
