/*
 * Shows a paged list of demands of one DemandType, chosen by tab, plus a banner with the user's
 * certification status. refresh loads the first page, and loadMore asks for the page after the
 * last shown did. Both share the single request field, so starting one cancels any request still
 * running. Page results are merged into the adapter's list, and load-more stays on only while a
 * batch arrives with at least 10 items.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.remote.model.enums.DemandType;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedProgressActivity;
import com.elvitro.ilamp.ui.universal.activity.DemandDetailActivity;
import com.elvitro.ilamp.ui.universal.demand.DemandAdapter;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 万能窗需求列表：按技能、商品、资讯分类显示需求，下拉刷新，滑到底部按 did 游标加载下一页，点击进入需求详情报价；
 * 未通过实名认证时顶部提示去认证
 */
public class MainListFragment extends BaseFragment {

    private TabLayout mTabType;
    private View mLayoutCertified;
    private TextView mTvCertifiedStatus;
    private RefreshLayout mRefreshLayout;

    private DemandAdapter adapter;
    /**
     * The first tab's type; switchType replaces it.
     */
    private DemandType demandType = DemandType.SKILL;
    /**
     * 正在进行的列表请求，切换分类或重新加载时取消
     */
    private Subscription request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_universal_main_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabType = (TabLayout) view.findViewById(R.id.tab_type);
        mLayoutCertified = view.findViewById(R.id.layout_certified);
        mTvCertifiedStatus = (TextView) view.findViewById(R.id.tv_certified_status);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new DemandAdapter(DemandClickListener.create(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(this::loadMore);
        mRefreshLayout.setOnRefreshListener((RefreshCallback) this::refresh);

        // 标签顺序与 DemandType 一致
        mTabType.setTitles("技能", "商品", "资讯").setOnTabSelectCallback(MainListItemListener.create(this));
        RxView.clicks(view.findViewById(R.id.tv_search)).subscribe(VoidConsumer.getInstance());

        CategoryRepository.findCertifiedStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CertifiedStatus>bindToLifecycle())
                .subscribe(ListCertifiedStatusAction.create(this), ListErrorLogger.getInstance());

        // The first load runs as soon as the view exists, for the default SKILL type.
        load();
    }

    /**
     * 切换需求分类
     */
    void switchType(int position) {
        // The tab position indexes DemandType.values(), e.g. the second tab gives position 1 and
        // so values()[1]. The first page for the new type then replaces the list.
        demandType = DemandType.values()[position];
        load();
    }

    /**
     * 重新加载第一页：显示刷新圈（它会调用 refresh）
     */
    private void load() {
        // Load-more stays off until the first page shows whether more exist. The ring's callback
        // is what calls refresh, so if the ring is already spinning, setting it again would start
        // nothing new, and refresh is called directly instead.
        adapter.setLoadMoreEnabled(false);
        if (mRefreshLayout.isRefreshing()) {
            refresh();
        } else {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 第一页（不传 did）
     */
    private void refresh() {
        // Cancelling first keeps a late reply for an old category or page from overwriting this
        // one.
        cancelRequest();
        request = CategoryRepository.listDemand(demandType, -1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Demand>>bindToLifecycle())
                .subscribe(ListRefreshedAction.create(this), ListRefreshFailedAction.create(this));
    }

    /**
     * 下一页：did 为已显示的最后一条需求的 did
     */
    private void loadMore() {
        List<Demand> shown = adapter.f();
        // With nothing shown there is no did to page from.
        if (shown.isEmpty()) {
            return;
        }
        cancelRequest();
        // The cursor is the last shown did, e.g. if the last row has did 57, the request asks for
        // the page that follows 57.
        request = CategoryRepository.listDemand(demandType, shown.get(shown.size() - 1).getDid())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Demand>>bindToLifecycle())
                .subscribe(ListLoadedAction.create(this), ListFailedAction.create(this));
    }

    private void cancelRequest() {
        // request stays set after it completes; unsubscribing an already finished subscription has
        // no effect.
        if (request != null) {
            request.unsubscribe();
        }
    }

    /**
     * 下一页到达：接在后面（缓存与网络各来一次时，已有的不重复添加），不足一页时不再加载更多
     */
    @SuppressWarnings("unchecked")
    void onListLoaded(List demands) {
        // Each incoming item is checked by did against the list, which grows as items are added,
        // so duplicates within the same batch are skipped too.
        List<Demand> shown = adapter.f();
        for (Object item : demands) {
            Demand demand = (Demand) item;
            boolean present = false;
            for (Demand old : shown) {
                present |= old.getDid() == demand.getDid();
            }
            if (!present) {
                shown.add(demand);
            }
        }
        // The threshold counts items received, not items added: a batch of 7 turns load-more off,
        // and a batch of 10 keeps it on even if every item was a duplicate.
        adapter.setLoadMoreEnabled(demands.size() >= 10);
        adapter.refreshSafely();
    }

    void onListLoadFailed(Throwable e) {
        Logger.d(e);
        // Load-more stays off after a failure; only a new first page, through onListRefreshed,
        // turns it back on.
        adapter.setLoadMoreEnabled(false);
        AppUtils.showToast("加载失败，请下拉重试");
    }

    void onListRefreshed(List demands) {
        mRefreshLayout.setRefreshing(false);
        showDemands(demands);
        adapter.setLoadMoreEnabled(demands.size() >= 10);
    }

    void onListRefreshFailed(Throwable e) {
        Logger.d(e);
        mRefreshLayout.setRefreshing(false);
        // A failed refresh empties the list rather than keep rows from another category.
        adapter.f().clear();
        adapter.notifyDataSetChanged();
        AppUtils.showToast("刷新失败");
    }

    @SuppressWarnings("unchecked")
    private void showDemands(List demands) {
        adapter.f().clear();
        adapter.f().addAll(demands);
        adapter.notifyDataSetChanged();
    }

    void openDemandDetail(Demand demand) {
        startActivity(DemandDetailActivity.newIntent(demand));
    }

    /**
     * 未通过认证时显示认证状态，点击去认证或查看进度
     */
    void onCertifiedStatus(CertifiedStatus status) {
        // The banner is hidden only for SUCCESS. The click subscription captures the status as it
        // was at this call.
        mLayoutCertified.setVisibility(status == CertifiedStatus.SUCCESS ? View.GONE : View.VISIBLE);
        mTvCertifiedStatus.setText(status.getMsg());
        RxView.clicks(mLayoutCertified).subscribe(CertifiedStatusConsumer.create(this, status));
    }

    void handleCertifiedStatus(CertifiedStatus status, Void click) {
        // WAIT and SUCCESS lead to the progress screen, and NONE and FAIL lead to the
        // certification form; any other status leaves the tap without effect.
        switch (status) {
            case WAIT:
            case SUCCESS:
                openActivity(CertifiedProgressActivity.class);
                break;
            case NONE:
            case FAIL:
                openActivity(CertifiedActivity.class);
                break;
        }
    }

    /**
     * 搜索还未开放
     */
    static void onSearchClick(Void click) {
        AppUtils.showToast("正在开发中...");
    }
}
