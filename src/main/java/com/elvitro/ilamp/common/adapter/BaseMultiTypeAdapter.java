package com.elvitro.ilamp.common.adapter;

import android.view.ViewGroup;

import java.util.List;

/**
 * 支持多种Item类型（ 每个子Item都需单独写其布局）
 *
 * 需单独写子Item的布局
 *
 * @param <T>
 */

public abstract class BaseMultiTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseMultiTypeAdapter() {
        this(null);
    }

    public BaseMultiTypeAdapter(List<T> data) {
        super(data);
    }

    /**
     * 根据位置和数据返回 item 类型
     *
     * @param position
     * @return
     */
    @Override
    protected int a(int position) {
        return getItemType(position, f_3.get(position));
    }

    @Override
    protected com.a.a.a.a.b_2 a(ViewGroup parent, int viewType) {
        return c(parent, viewType);
    }

    /**
     * 按 item 类型绑定数据
     *
     * @param holder
     * @param item
     */
    @Override
    protected final void a(com.a.a.a.a.b_2 holder, T item) {
        convertItem(holder, item, getItemViewType(holder.getLayoutPosition()));
    }

    /**
     * 返回 item 类型
     *
     * @param position
     * @param t
     * @return
     */
    protected abstract int getItemType(int position, T t);

    /**
     * @param helper
     * @param item
     * @param type   item 类型
     */
    protected abstract void convertItem(com.a.a.a.a.b_2 helper, T item, int type);
}
