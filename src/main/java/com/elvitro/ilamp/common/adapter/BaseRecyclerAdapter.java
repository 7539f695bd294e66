/*
 * Base RecyclerView adapter that copies the given list, keeps a load-more flag and forwards
 * load-more events to a single CompletionCallback. When attached to a RecyclerView, it builds
 * swipeHelper through the com.github.nukc.a.c_2 chain and pushes the current flag into it. Later
 * calls to setLoadMoreEnabled update both the flag and the helper, then redraw. The deprecated
 * overrides are redirected: b turns load-more on, and c and d go through refreshSafely.
 */
package com.elvitro.ilamp.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends com.a.a.a.a.a_2<T> {


    /**
     * The flag is kept here so that a helper created later in onAttachedToRecyclerView gets the
     * current value.
     */
    private boolean loadMoreEnabled = false;

    private com.github.nukc.a.b_2 swipeHelper;
    private CompletionCallback loadMoreListener;


    public BaseRecyclerAdapter(int layoutResId) {
        this(null, layoutResId);
    }

    public BaseRecyclerAdapter(List<T> data, int layoutResId) {
        // The caller's list is copied before it reaches the parent constructor, so later changes
        // to it do not reach the adapter.
        super(layoutResId, copyList(data));
    }

    BaseRecyclerAdapter(List<T> data) {
        // Package-private, so only classes in this package use it. The list is copied twice on
        // this path, here and again in the two-argument constructor, and the layout id passed is
        // 0.
        this(copyList(data), 0);
    }


    /**
     * 复制一份列表，为空时返回新的空列表
     */
    private static <T> List<T> copyList(List<T> data) {
        // Every branch returns a new ArrayList, so the adapter always holds a list separate from
        // the caller's.
        return ValueUtils.isEmpty(data) ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /**
     * 获取 adapter 中的 Context，未设置时使用应用的 Context
     */
    protected Context getAppContext() {

        // Uses AppUtils.getContext() while c is null.
        return null == c ? AppUtils.getContext() : c;
    }

    @Override
    @Deprecated
    public void b(int layoutResId) {
        // The layout id passed in is ignored; the call only turns load-more on.
        setLoadMoreEnabled(true);
    }

    /**
     * 设置是否可以加载更多数据
     *
     * @param loadMoreEnabled
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // The if only skips a redundant assignment. The helper update and the redraw below still
        // run on every call, even when the value is unchanged.
        if (this.loadMoreEnabled != loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
        }

        if (null != swipeHelper) {
            swipeHelper.a(this.loadMoreEnabled);
        }


        // RecyclerView throws IllegalStateException from notifyDataSetChanged while it is
        // computing a layout or scrolling. That case is swallowed silently, and any other
        // Throwable is logged.
        try {
            notifyDataSetChanged();
        } catch (Throwable throwable) {
            if (!(throwable instanceof IllegalStateException)) {
                Logger.log(throwable);
            }
        }
    }

    /**
     * {@link BaseRecyclerAdapter#setLoadMoreListener(CompletionCallback)}
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 这里设置监听滑动加载更多的回调
        swipeHelper = com.github.nukc.a.c_2.a(this)
                .a(swipeOperater -> {
                    // 监听滚动动作，触发回调事件
                    notifyLoadMore(swipeOperater);
                })
                .a(recyclerView);

        // A flag set before attachment is applied here, because setLoadMoreEnabled could not reach
        // a helper that did not exist yet.
        swipeHelper.a(loadMoreEnabled);     // 是否允许监听 recyclerView 加载更多事件
    }

    /**
     * 加载更多数据监听
     *
     * @param swipeOperater
     */
    private void notifyLoadMore(com.github.nukc.a.b_2.a_2 swipeOperater) {

        // 当 需要加载更多数据加载监听时
        if (null == loadMoreListener) {
            // With no listener registered, load-more events are dropped.
            return;
        }

        // 触发数据加载
        loadMoreListener.onDone();
    }


    /**
     * 刷新列表，如果抛出异常，那么就调用非局部刷新的方式
     */
    public void refreshSafely() {
        try {
            // super.c() is the parent's refresh. Both c and d on this class lead here, so calling
            // this.c() instead would recurse.
            super.c();
        } catch (Throwable e) {
            Logger.log(e);              // 保留异常记录
            notifyDataSetChanged();     // 由全局刷新代替
        }
    }


    @Override
    @Deprecated
    public void c() {
        refreshSafely();
    }

    @Override
    @Deprecated
    public void d() {
        refreshSafely();
    }

    /**
     * 可以加载数据的回调事件
     *
     * @param loadMoreListener
     */
    public void setLoadMoreListener(CompletionCallback loadMoreListener) {
        // Only one listener is kept; a second call replaces the first.
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    protected abstract void a(com.a.a.a.a.b_2 viewHolder, T item);
}
