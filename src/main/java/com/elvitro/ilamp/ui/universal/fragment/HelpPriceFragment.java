/*
 * Lists the session user's demands that are still waiting for offers, inside the base list
 * fragment with a plain FrameLayout as its container. loadAllHelp fetches the whole list for the
 * session's phone number in one call and keeps only the entries for which accept returns true.
 * accept is the one hook a subclass overrides to pick another subset. Each row shows the deposit,
 * the creation date and time and the type name, and later the type group name once that is
 * fetched.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.base.BaseListAdapter;
import com.elvitro.ilamp.common.base.BaseListFragment;
import com.elvitro.ilamp.data.remote.model.ForHelpOffer;
import com.elvitro.ilamp.data.remote.model.enums.DemandStatus;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.data.repository.ForHelpRepository;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的求助中等待报价（还没有采纳报价）的需求
 */
public class HelpPriceFragment extends BaseListFragment<ForHelpOffer, Integer> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getHostActivity());
        setListContainer(layout);
        return layout;
    }

    @Override
    protected BaseListAdapter<ForHelpOffer> createAdapter() {
        return new BaseListAdapter<ForHelpOffer>(R.layout.item_universal_demand_mydemand_normal) {
            @Override
            protected void a(com.a.a.a.a.b_2 holder, ForHelpOffer offer) {
                // 定金以元为单位，格式化时用分
                holder.a(R.id.tv_money, PriceFormatter.formatPlain(Math.round(offer.getDeposit() * 100)) + "元");
                // The date goes on the first line and the 24-hour time on the second, both taken
                // from the same creation date.
                holder.a(R.id.tv_time, DateUtils.formatDate(offer.getCreateDate(), "yy/MM/dd") + "\n"
                        + DateUtils.formatDate(offer.getCreateDate(), "HH:mm"));
                holder.a(R.id.btn_type, offer.getTypeName());
                // The group name arrives asynchronously on each bind; if the lookup fails, the
                // group button gets a fixed unknown label instead.
                CategoryRepository.getGroupName(offer.getTypeGroupId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(name -> holder.a(R.id.btn_typegroup, name),
                                throwable -> holder.a(R.id.btn_typegroup, "[未知]"));
            }
        };
    }

    @Override
    protected Observable<List<ForHelpOffer>> loadAllHelp() {
        String phone = ((ILampApplication) getHostApplication()).getUserSession().getUserPhone();
        return ForHelpRepository.getForHelpList(phone).map(this::filter);
    }

    private List<ForHelpOffer> filter(List<ForHelpOffer> offers) {
        List<ForHelpOffer> result = new ArrayList<>();
        for (ForHelpOffer offer : offers) {
            if (accept(offer)) {
                result.add(offer);
            }
        }
        return result;
    }

    /**
     * 还没有采纳报价的需求
     */
    protected boolean accept(ForHelpOffer offer) {
        // The status code is compared with the ordinal of DemandStatus.Adopt, so the enum's
        // declaration order must match the status codes. Reordering it changes which demands
        // appear here and in HelpSolvingFragment.
        return offer.getStauts() != DemandStatus.Adopt.ordinal();
    }

    @Override
    protected Integer getItemKey(ForHelpOffer item) {
        // Each offer is keyed by its did.
        return item.getDid();
    }

    /**
     * 一次取回全部，不再加载更多
     */
    @Override
    protected Observable<List<ForHelpOffer>> loadItemsForKey(Integer did) {
        return null;
    }
}
