/*
 * Base for screens that show a paged list. Subclasses supply the container, the adapter and the
 * first-page and next-page observables, and a shared ListPager subscribes to them and updates the
 * adapter. Setup runs in onPostCreate, after the subclass's onCreate has set the layout, in a
 * fixed order: create the RecyclerView, add it to the container, create and attach the adapter,
 * then load the first page. Later pages are requested when the adapter calls onDone.
 */
package com.elvitro.ilamp.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;

import java.util.List;

import rx.Observable;

/**
 * 列表页：列表放在 {@link #getContentLayout()} 中，先加载第一页，滑到底部时按最后一项的 key 加载下一页
 *
 * @param <T> 列表项数据
 * @param <K> 分页用的 key
 */
public abstract class BaseListActivity<T, K> extends BaseActivity implements CompletionCallback {

    private RecyclerView recyclerView;
    private BaseListAdapter<T> adapter;
    /**
     * Method references bound to this activity: ListPager calls bindToLifecycle again for every
     * load, and calls hideLoading when the first page arrives or fails.
     */
    private final ListPager<T, K> pager = new ListPager<>(this::bindToLifecycle, this::hideLoading);

    /**
     * 子类在 onCreate() 中设置好布局后，再创建列表并加载数据
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        recyclerView = createRecyclerView();
        getContentLayout().addView(recyclerView);
        adapter = createAdapter();
        // attach has to come before the first load, because the pager's callbacks write to the
        // adapter it stores; it also turns load-more off until the first page lands.
        pager.attach(adapter, this);
        recyclerView.setAdapter(adapter);
        refresh(true);
    }

    /**
     * 创建 RecyclerView，供继承者定制化需求
     */
    protected RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        return recyclerView;
    }

    /**
     * Null until onPostCreate has run.
     */
    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    public void startForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * 重新加载第一页
     *
     * @param showLoading 加载时是否显示加载框
     */
    public void refresh(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // loadData is called again on every refresh. The pager hides the loading dialog on result
        // or failure even when showLoading was false.
        pager.load(loadData());
    }

    /**
     * 滑到底部，加载下一页
     */
    @Override
    public void onDone() {
        // The pager takes the last adapter item, turns it into a key with getItemKey and asks
        // loadAfter for the page that follows.
        pager.loadMore(this::getItemKey, this::loadAfter);
    }

    /**
     * 放置列表的布局
     */
    protected abstract FrameLayout getContentLayout();

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * 第一页数据
     */
    protected abstract Observable<List<T>> loadData();

    /**
     * 列表项的分页 key
     */
    protected abstract K getItemKey(T item);

    /**
     * key 所在项之后的一页数据，返回 null 时不再加载更多
     */
    protected abstract Observable<List<T>> loadAfter(K key);
}
