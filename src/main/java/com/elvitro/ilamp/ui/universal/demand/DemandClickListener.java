/*
 * Click listener that holds one adapter and the demand bound to a row, and passes each click, with
 * the clicked view, to DemandAdapter.onItemClick.
 */
package com.elvitro.ilamp.ui.universal.demand;

import android.view.View;

import com.elvitro.ilamp.data.remote.model.Demand;

final class DemandClickListener implements View.OnClickListener {

  private final DemandAdapter adapter;
  private final Demand entity;

  private DemandClickListener(DemandAdapter adapter, Demand entity) {
    this.adapter = adapter;
    this.entity = entity;
  }

  public static View.OnClickListener create(DemandAdapter adapter, Demand entity) {
    return new DemandClickListener(adapter, entity);
  }

  @Override public void onClick(View v) {
    adapter.onItemClick(entity, v);
  }
}
