/*
 * Fragment counterpart of the paged list screen, driven by the same ListPager. The subclass hands
 * over its container through setListContainer during onCreateView. onViewCreated then builds the
 * RecyclerView, adds it to that container, attaches the adapter and loads the first page. Later
 * pages follow from onDone, which the adapter calls.
 */
package com.elvitro.ilamp.common.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;

import java.util.List;

import rx.Observable;

/**
 * 列表 Fragment：列表放在 {@link #setListContainer(FrameLayout)} 给出的布局中，先加载第一页，
 * 滑到底部时按最后一项的 key 加载下一页
 *
 * @param <T> 列表项数据
 * @param <K> 分页用的 key
 */
public abstract class BaseListFragment<T, K> extends BaseFragment implements CompletionCallback {

    private FrameLayout listContainer;
    private RecyclerView recyclerView;
    private BaseListAdapter<T> adapter;
    /**
     * The dialog is closed through the static LoadingDialogs helper, matching the dialog that
     * refresh opens.
     */
    private final ListPager<T, K> pager = new ListPager<>(this::bindToLifecycle, LoadingDialogs::hideLoading);

    /**
     * 在 onCreateView() 中设置放置列表的布局
     */
    protected void setListContainer(FrameLayout listContainer) {
        // Must run before onViewCreated; otherwise addView there is called on a null container.
        this.listContainer = listContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = configureList();
        listContainer.addView(recyclerView);
        adapter = createAdapter();
        pager.attach(adapter, this);
        recyclerView.setAdapter(adapter);
        refresh(true);
    }

    /**
     * 创建 RecyclerView，供继承者定制化需求
     */
    protected RecyclerView configureList() {
        RecyclerView recyclerView = new RecyclerView(getHostActivity());
        // The default is a vertical, non-reversed linear list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        return recyclerView;
    }

    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * 重新加载第一页
     *
     * @param showLoading 加载时是否显示加载框
     */
    public void refresh(boolean showLoading) {
        if (showLoading) {
            LoadingDialogs.showLoading(getHostActivity(), "", true);
        }
        // loadAllHelp is called again on each refresh. The pager closes the dialog on success or
        // failure, whether or not it was shown.
        pager.load(loadAllHelp());
    }

    /**
     * 滑到底部，加载下一页
     */
    @Override
    public void onDone() {
        // Uses the key of the last adapter item to ask loadItemsForKey for the next page.
        pager.loadMore(this::getItemKey, this::loadItemsForKey);
    }

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * 第一页数据
     */
    protected abstract Observable<List<T>> loadAllHelp();

    /**
     * 列表项的分页 key
     */
    protected abstract K getItemKey(T item);

    /**
     * key 所在项之后的一页数据，返回 null 时不再加载更多
     */
    protected abstract Observable<List<T>> loadItemsForKey(K key);
}
