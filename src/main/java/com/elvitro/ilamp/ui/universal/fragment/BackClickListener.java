/*
 * Click listener for the fragment's back button; each click calls
 * SelectServiceFragment.access$6000, which runs onBackClick to leave the type grid or close the
 * dialog.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;


final class BackClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private BackClickListener(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment) {
    return new BackClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    SelectServiceFragment.access$6000(fragment, view);
  }
}
