/*
 * Click listener that enableEmptyClick sets on the first group button; each click calls
 * onSkillClick, which shows the types of the group at index 0.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;


final class SkillClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private SkillClickListener(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment) {
    return new SkillClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onSkillClick(view);
  }
}
