/*
 * Adapter type accepted by ListPager; both constructors pass their arguments unchanged to
 * BaseRecyclerAdapter, which supplies the load-more toggle and listener that the pager uses.
 */
package com.elvitro.ilamp.common.base;

import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 列表页（{@link BaseListActivity}、{@link BaseListFragment}）使用的 Adapter
 *
 * @param <T> 列表项数据
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseListAdapter(List<T> data, int layoutResId) {
        super(data, layoutResId);
    }
}
