/*
 * Base list screen that wraps a RecyclerView in a RefreshLayout and loads pages through RxJava
 * Observables. onViewCreated installs the subclass adapter, starts the refresh spinner and
 * registers this fragment for pull-to-refresh (onRefresh) and load-more (onDone). Each request is
 * subscribed on the io scheduler and observed on the Android main thread. A refresh replaces the
 * adapter's list, while a load-more appends to it. A page of fewer than 10 items, a null
 * Observable or a failed refresh turns load-more off.
 */
package com.elvitro.ilamp.common.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.StatefulFragment;
import com.elvitro.ilamp.ui.widget.RefreshLayout;
import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

import java.util.List;

/**
 * 用于 列表 加载数据
 *
 * @param <T> Adapter中的适配的数据数据
 */

public abstract class BaseListFragment<T> extends StatefulFragment implements CompletionCallback, RefreshCallback {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<T> adapter;
    private RefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RefreshLayout is the fragment's root view and the only parent of the RecyclerView,
        // which subclasses may replace through createRecyclerView.
        refreshLayout = new RefreshLayout(getContext());
        recyclerView = createRecyclerView();
        refreshLayout.addView(recyclerView);
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = createAdapter();
        // When createAdapter returns null, none of the wiring below runs, so no layout manager,
        // refresh listener or load-more listener is set.
        if (adapter != null) {
            // 在还没有加载到数据之前，禁用recyclerView 的 loadMoreData
            adapter.setLoadMoreEnabled(false);
            // The fragment itself is the load-more callback: the adapter's scroll helper leads to
            // onDone.
            adapter.setLoadMoreListener(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(this);
            // The spinner stays up until showData, showErrorMessage or a null requestData result
            // clears it.
            refreshLayout.setRefreshing(true);      // 等待框
        }
    }

    /**
     * 创建 RecyclerView，供继承者定制化需求
     *
     * @return RecyclerView
     */
    protected RecyclerView createRecyclerView() {
        return new RecyclerView(getContext());
    }

    /**
     * 下拉刷新，重新请求数据
     */
    @Override
    public void onRefresh() {
        // requestData is called on every pull-to-refresh. A null result stops the spinner and
        // disables load-more, and the current list is left untouched.
        rx.Observable<List<T>> observable = requestData();
        if(observable == null){
            adapter.setLoadMoreEnabled(false);
            refreshLayout.setRefreshing(false);
        }else{
            // The request runs on Schedulers.io() and its result returns on the main thread, since
            // showData and showErrorMessage touch views and the adapter.
            observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onDataLoaded, this::onLoadFailed);
        }

    }


    /**
     * 数据加载成功
     *
     * @param models 待展示的数据
     */
    final void onDataLoaded(List<T> models) {
        Logger.log(models);

        showData(models);
    }

    /**
     * 网络数据加载失败
     */
    private void onLoadFailed(Throwable throwable) {
        Logger.log(throwable);


        //没有网络、服务器出错了
        showErrorMessage(null);
    }

    /**
     * 子类可重写此方法，进行自定义显示，如状态页显示
     *
     * @param models 待展示的数据
     */
    protected void showData(List<T> models) {

        // 新请求出的数据，则显示 LoadMore 功能
        adapter.setLoadMoreEnabled(true);
        // Refreshing stops for every successful result, even an empty list.
        refreshLayout.setRefreshing(false);

        // Ten items count as a full page. For example, 7 items disable load-more, while exactly 10
        // leave it on so the next scroll asks for more.
        if (models.size() < 10) {
            // 不足一页了，无需显示LoadMore功能
            adapter.setLoadMoreEnabled(false);
        }
        // 刷新数据
        adapter.f().clear();
        // The list returned by adapter.f() is cleared and refilled in place, and the full
        // notifyDataSetChanged then redraws every row.
        adapter.f().addAll(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * 用于覆写实现自己的错误提示，如空状态页
     */
    protected void showErrorMessage(String message) {

        // A failed refresh stops the spinner and also disables load-more, so only a new pull can
        // retry.
        adapter.setLoadMoreEnabled(false);
        refreshLayout.setRefreshing(false);

        // ValueUtils.isEmpty guards the toast against a null message, which onLoadFailed always
        // passes.
        AppUtils.showToast(ValueUtils.isEmpty(message) ? "" : message);
    }

    /**
     * RecyclerView 加载更多数据事件
     */
    @Override
    public void onDone() {
        // Called by the adapter for load-more. A null Observable from requestMoreData turns
        // load-more off and leaves the list and the refresh spinner as they are.
        rx.Observable<List<T>> observable = requestMoreData();
        if(observable == null){
            adapter.setLoadMoreEnabled(false);
        }else{
            // Same threading as onRefresh: the work runs on io and the result returns on the main
            // thread.
            observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onMoreDataLoaded, this::onMoreLoadFailed);
        }
    }


    /**
     * load more 数据加载成功
     *
     * @param models 待展示的数据
     */
    final void onMoreDataLoaded(List<T> models) {

        appendData(models);
    }

    /**
     * 加载更多 数据加载失败
     */
    private void onMoreLoadFailed(Throwable throwable) {
        // appendErrorMessage gets null here, so its toast falls back in the same way as
        // showErrorMessage.
        appendErrorMessage(null);
    }


    /**
     * 子类可重写此方法，进行自定义某些操作
     *
     * @param models 待展示的数据
     */
    protected void appendData(List<T> models) {

        // Same 10-item threshold as showData. A short page stops further load-more, and nothing
        // here turns it back on after a full page.
        if (models.size() < 10) {
            // 不足一页了，无需显示LoadMore功能
            adapter.setLoadMoreEnabled(false);
        }

        // New items are appended after the existing ones. refreshSafely switches to
        // notifyDataSetChanged if the adapter's own refresh throws.
        adapter.f().addAll(models);
        adapter.refreshSafely();
    }


    /**
     * 用于覆写实现自己的错误提示
     */
    protected void appendErrorMessage(String message) {

        AppUtils.showToast(ValueUtils.isEmpty(message) ? "" : message);
        // Unlike showErrorMessage, this leaves load-more enabled after a failure.
        adapter.refreshSafely();
    }


    /**
     * 初始化创建 Adapter
     */
    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * 加载数据的地方，返回 null 时禁用加载更多
     */
    protected abstract rx.Observable<List<T>> requestData();


    /**
     * 加载更多数据的地方，返回 null 时禁用加载更多
     */
    protected abstract rx.Observable<List<T>> requestMoreData();




}
