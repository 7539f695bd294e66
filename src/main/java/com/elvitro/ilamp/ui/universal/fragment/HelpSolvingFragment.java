/*
 * Shows the complementary subset of the same list as HelpPriceFragment: only demands whose status
 * equals the Adopt ordinal, with everything else inherited.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.ForHelpOffer;
import com.elvitro.ilamp.data.remote.model.enums.DemandStatus;

/**
 * 我的求助中已采纳报价、正在解决的需求
 */
public class HelpSolvingFragment extends HelpPriceFragment {

    @Override
    protected boolean accept(ForHelpOffer offer) {
        return offer.getStauts() == DemandStatus.Adopt.ordinal();
    }
}
