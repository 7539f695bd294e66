/*
 * Single-method callback with no arguments, invoked through onDone.
 */
package com.elvitro.ilamp.ui.widget.listener;

public interface CompletionCallback {
  void onDone();
}
