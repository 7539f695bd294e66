/*
 * Shows the open service demands as a list through the BaseListFragment hooks, loading them with
 * DemandRepository.listOpenServiceDemands(-1) and filling each row of the shared beprocess item
 * layout through DemandListFragment.bindDemand.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseListFragment;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.repository.DemandRepository;

import java.util.List;

public class OpenServiceDemandListFragment extends BaseListFragment<Demand> {
    @Override
    protected BaseRecyclerAdapter<Demand> createAdapter() {
        // Built as a raw BaseRecyclerAdapter, so the row callback receives Object and casts each
        // item to Demand before binding it.
        return new BaseRecyclerAdapter(R.layout.item_universal_demand_beprocess) {
            @Override
            protected void a(com.a.a.a.a.b_2 holder, Object item) {
                DemandListFragment.bindDemand(holder, (Demand) item);
            }
        };
    }

    @Override
    protected rx.Observable<List<Demand>> requestData() {
        return DemandRepository.listOpenServiceDemands(-1);
    }

    @Override
    protected rx.Observable<List<Demand>> requestMoreData() {
        return null;
    }
}
