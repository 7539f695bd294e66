/*
 * Click listener that dismisses the SelectServiceFragment; onActivityCreated attaches it to the
 * root layout's parent, so taps around the root close the dialog.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;


final class DismissClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private DismissClickListener(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment) {
    return new DismissClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onCloseClick(view);
  }
}
