/*
 * Feeds one adapter with pages from Rx observables: load replaces its items with the first page,
 * and loadMore appends the page that follows the last item. Each subscription runs on the io
 * scheduler, delivers on the main thread and passes through a newly obtained lifecycle
 * transformer. The adapter's load-more flag holds the paging state: attach, any failure, an empty
 * page or a missing next page switch it off, and a non-empty result switches it back on. attach
 * must be called before load or loadMore.
 */
package com.elvitro.ilamp.common.base;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 列表页与列表 Fragment 共用的分页加载：第一页替换列表项，滑到底部时按最后一项的 key 加载下一页
 *
 * @param <T> 列表项数据
 * @param <K> 分页用的 key
 */
class ListPager<T, K> {

    private final Func0<Observable.Transformer<List<T>, List<T>>> lifecycle;
    private final Action0 hideLoading;
    private BaseListAdapter<T> adapter;

    /**
     * lifecycle 在每次加载时绑定生命周期，hideLoading 在第一页到达或失败时关闭加载框
     */
    ListPager(Func0<Observable.Transformer<List<T>, List<T>>> lifecycle, Action0 hideLoading) {
        this.lifecycle = lifecycle;
        this.hideLoading = hideLoading;
    }

    /**
     * 设置列表的适配器，第一页加载完成前不加载更多
     */
    void attach(BaseListAdapter<T> adapter, CompletionCallback loadMoreListener) {
        this.adapter = adapter;
        adapter.setLoadMoreEnabled(false);
        adapter.setLoadMoreListener(loadMoreListener);
    }

    /**
     * 加载第一页
     */
    void load(Observable<List<T>> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.call())
                .subscribe(this::onDataLoaded, this::onLoadFailed);
    }

    private void onDataLoaded(List<T> models) {
        hideLoading.call();
        // Clearing before adding makes a refresh replace the items rather than append to them.
        adapter.f().clear();
        adapter.f().addAll(models);
        adapter.setLoadMoreEnabled(!models.isEmpty());
    }

    private void onLoadFailed(Throwable throwable) {
        Logger.log(throwable);
        hideLoading.call();
        adapter.setLoadMoreEnabled(false);
        AppUtils.showToast("加载失败");
    }

    /**
     * 加载最后一项之后的一页
     */
    void loadMore(Func1<T, K> itemKey, Func1<K, Observable<List<T>>> loadAfter) {
        List<T> data = adapter.f();
        // With items a, b and c, loadAfter receives the key of c. An empty list or a null
        // observable means there is no next page.
        Observable<List<T>> observable = data.isEmpty() ? null : loadAfter.call(itemKey.call(data.get(data.size() - 1)));
        if (observable == null) {
            adapter.setLoadMoreEnabled(false);
        } else {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycle.call())
                    .subscribe(this::onMoreDataLoaded, this::onMoreLoadFailed);
        }
    }

    private void onMoreDataLoaded(List<T> models) {
        adapter.f().addAll(models);
        adapter.setLoadMoreEnabled(!models.isEmpty());
    }

    /**
     * Unlike a first-page failure, this shows no toast and closes no dialog.
     */
    private void onMoreLoadFailed(Throwable throwable) {
        Logger.log(throwable);
        adapter.setLoadMoreEnabled(false);
    }
}
