/*
 * Action1 callback that casts each emitted value to Boolean and hands it to onCameraPermission on
 * the private conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import rx.functions.Action1;

final class PrivateConversationStateCallback implements Action1 {
  private final PrivateConversationActivity activity;

  private PrivateConversationStateCallback(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(PrivateConversationActivity activity) {
    return new PrivateConversationStateCallback(activity);
  }

  @Override
  public void call(Object value) {
    // A value that is not a Boolean throws ClassCastException at this cast, while null still
    // passes the cast.
    this.activity.onCameraPermission((Boolean) value);
  }
}
