/*
 * Adapter callback that forwards each selected Demand unchanged to the captured MainListFragment's
 * openDemandDetail. Instances come only from create, since the constructor is private.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.ui.universal.demand.DemandAdapter;


final class DemandClickListener implements DemandAdapter.OnDemandSelectedListener {
  private final MainListFragment fragment;

  private DemandClickListener(MainListFragment fragment) {
    this.fragment = fragment;
  }

  public static DemandAdapter.OnDemandSelectedListener create(MainListFragment fragment) {
    return new DemandClickListener(fragment);
  }

  @Override
  public void onDemandSelected(Demand demand) {
    fragment.openDemandDetail(demand);
  }
}
