package com.elvitro.ilamp.im.model.message;

import io.rong.imlib.model.MessageContent;

/**
 * The app's own RongIM content type for a short video; IMMessage.from wraps it in a VideoMessage.
 */
public class VideoRongMessage extends MessageContent {
}
