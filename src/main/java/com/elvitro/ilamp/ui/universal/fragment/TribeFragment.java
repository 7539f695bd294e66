/*
 * Shows the tribe tab: a paged list of help items for the selected category, plus a city label
 * filled from a one-off location request. BaseListFragment drives the list, and this class
 * supplies the container, adapter, item keys and loaders. A full load passes -1 as the did, and
 * further pages are keyed by an item's did. Changing the category tab stores the new TypeGroup and
 * calls refresh(true), which reloads through the same loaders.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.base.BaseListAdapter;
import com.elvitro.ilamp.common.base.BaseListFragment;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.repository.ToHelpRepository;
import com.elvitro.ilamp.exception.GpsDisabledException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.ui.universal.adapter.HelpListAdapter;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.utils.GpsUtils;
import com.elvitro.ilamp.ui.widget.decoration.GridSpacingDecoration;
import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TribeFragment extends BaseListFragment implements OnSegmentSelectListener {
    @Bind(R.id.tv_city)
    RoundButton mTvCity;
    @Bind(R.id.tv_search)
    RoundButton mTvSearch;
    @Bind(R.id.layout_top)
    RelativeLayout mLayoutTop;
    @Bind(R.id.tab_title)
    TabLayout mTabTitle;
    @Bind(R.id.layout_content)
    FrameLayout mLayoutContent;
    /**
     * Category filter; null means no category, both at first and for tab 0, and the loaders read
     * it each time they run.
     */
    private TypeGroup typeGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_universal_main_tribe, container, false);
        // The container goes to BaseListFragment before binding, so it is found with findViewById
        // rather than through the bound field.
        setListContainer((FrameLayout) v.findViewById(R.id.layout_content));
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected RecyclerView configureList() {
        RecyclerView recyclerView = super.configureList();
        recyclerView.setBackgroundResource(R.color.universal_main_tribe_list_bg);
        // Items get 10dp spacing and the list gets 10dp top padding. Turning clipToPadding off
        // lets items scroll up into that padding instead of being cut off at it.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1).setSpacing(AppUtils.dp2px(10.0F), 0));
        recyclerView.setPadding(0, AppUtils.dp2px(10.0F), 0, 0);
        recyclerView.setClipToPadding(false);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of these titles fixes the segment indexes that onGroupChanged maps: index 0
        // means no filter, and indexes 1 to 3 map to SKILL, NEWS and SHOP.
        mTabTitle.setTitlesFromList(Arrays.asList("全部", "好友部落","朋友部落","我关注的"))
                .setOnSegmentSelectListener(this);
        // This location is used only for the city label, and bindToLifecycle ties the request to
        // the fragment's lifecycle.
        RxLocation.requestLocation().observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showLocation, this::showLocationError);
    }

    private void showLocation(RxLocation.LocationInfo locationInfo){
        LogUtils.d(locationInfo);
        // An empty city shows the same placeholder text that the error path sets.
        if (StringUtils.isEmpty(locationInfo.address.city)){
            mTvCity.setText("无法获取所在城市");
        } else {
            mTvCity.setText(locationInfo.address.city);
        }
    }

    /**
     * Same toast choice as ToHelpLocateClickListener.onLocationError, and the city label is reset
     * to the placeholder for every error.
     */
    private void showLocationError(Throwable throwable){
        LogUtils.d(throwable);
        mTvCity.setText("无法获取所在城市");
        if (throwable instanceof NoPermissionException){
            AppUtils.showToast(R.string.location_err_no_permission);
        } else if (throwable instanceof GpsDisabledException){
            if (GpsUtils.isGpsEnabled()){
                AppUtils.showToast(R.string.location_err);
            } else {
                AppUtils.showToast(R.string.location_err_no_gps);
            }
        }
    }

    @Override
    protected BaseListAdapter<ToHelp> createAdapter() {
        // The adapter gets a no-op click handler.
        return new HelpListAdapter(TribeFragment::ignoreHelp);
    }

    // Item clicks in this list are intentionally not handled
    private static void ignoreHelp(ToHelp toHelp){

    }

    @Override
    protected Object getItemKey(Object item) {
        return getHelpDid((ToHelp) item);
    }

    @Override
    protected Observable loadItemsForKey(Object key) {
        return loadPage((Integer) key);
    }


    @Override
    protected Observable<List<ToHelp>> loadAllHelp() {
        // Passes -1 where loadPage passes an item's did. Both use the current typeGroup and
        // deliver their results on the main thread.
        return ToHelpRepository.getToHelpList(typeGroup, -1).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle());
    }

    protected Observable<List<ToHelp>> loadPage(Integer did) {
        return ToHelpRepository.getToHelpList(typeGroup, did).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle());
    }

    protected Integer getHelpDid(ToHelp toHelp){
        return toHelp.getDid();
    }

    @Override
    public void onGroupChanged(int segment) {
        TypeGroup group;
        switch (segment){
            case 1:
                group = TypeGroup.SKILL;
                break;
            case 2:
                group = TypeGroup.NEWS;
                break;
            case 3:
                group = TypeGroup.SHOP;
                break;
            default:
                group = null;
                break;
        }
        if (group != typeGroup){
            typeGroup = group;
            refresh(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so location callbacks that touch mTvCity must not
        // arrive after this point; bindToLifecycle on the location request is what stops them.
        ButterKnife.unbind(this);
    }

}
