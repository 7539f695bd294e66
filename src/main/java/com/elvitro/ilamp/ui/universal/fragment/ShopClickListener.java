/*
 * Click listener that enableEmptyClick sets on the second group button; each click calls
 * onShopClick, which shows the types of the group at index 1.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;


final class ShopClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private ShopClickListener(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment) {
    return new ShopClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onShopClick(view);
  }
}
