package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.ui.universal.demand.DemandAdapter;

import java.lang.invoke.LambdaForm$Hidden;

final class DemandClickListener implements DemandAdapter.OnDemandSelectedListener {
  private final MainListFragment fragment;

  private DemandClickListener(MainListFragment fragment) {
    this.fragment = fragment;
  }

  public static DemandAdapter.OnDemandSelectedListener create(MainListFragment fragment) {
    return new DemandClickListener(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onDemandSelected(Demand demand) {
    MainListFragment.access$5200(fragment, demand);
  }
}
