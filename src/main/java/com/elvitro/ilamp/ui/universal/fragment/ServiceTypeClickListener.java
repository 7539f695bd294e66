/*
 * Click listener for one type button in the detail grid. It captures the group shown when the grid
 * was filled, and on click hands that group and the clicked view to openPublish, which reads the
 * type from the view's tag.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;


final class ServiceTypeClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private final UniversalTypeGroup group;

  private ServiceTypeClickListener(SelectServiceFragment fragment, UniversalTypeGroup group) {
    this.fragment = fragment;
    this.group = group;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment, UniversalTypeGroup group) {
    return new ServiceTypeClickListener(fragment, group);
  }

  @Override
  public void onClick(View view) {
    SelectServiceFragment.access$5400(fragment, group, view);
  }
}
