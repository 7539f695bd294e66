package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.ui.widget.listener.PageSelectCallback;

import java.lang.invoke.LambdaForm$Hidden;

final class MainListItemListener implements PageSelectCallback {
  private final MainListFragment fragment;

  private MainListItemListener(MainListFragment fragment) {
    this.fragment = fragment;
  }

  public static PageSelectCallback create(MainListFragment fragment) {
    return new MainListItemListener(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onPageSelected(int position) {
    MainListFragment.access$4400(fragment, position);
  }
}
