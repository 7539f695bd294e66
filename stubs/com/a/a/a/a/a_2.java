/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base, not served),
 * kept under the obfuscated names the callers use (com.a.a.a.a.a_2). Only the members the app calls. */
package com.a.a.a.a;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of the special rows; the app adds no footer (819) or empty view (1365). */
    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;

    /** mContext: set when the first holder is created. */
    protected Context c;
    /** mLayoutInflater */
    protected LayoutInflater e;
    /** mData */
    protected List<T> f_3;

    private final int layoutResId;
    private LinearLayout headerLayout;
    private boolean loadingMore;
    private int pageSize;
    private int animationType;
    private boolean firstOnly = true;
    private int lastAnimatedPosition = -1;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.f_3 = data == null ? new ArrayList<T>() : data;
    }

    /** convert(holder, item): binds one data row. */
    protected abstract void a(b_2 holder, T item);

    /** getDefItemViewType(position): view type of a data row. */
    protected int a(int position) {
        return 0;
    }

    /** onCreateDefViewHolder(parent, viewType) */
    protected b_2 a(ViewGroup parent, int viewType) {
        return c(parent, layoutResId);
    }

    /** createBaseViewHolder(parent, layoutResId) */
    protected b_2 c(ViewGroup parent, int layoutResId) {
        return new b_2(a(layoutResId, parent));
    }

    /** getItemView(layoutResId, parent) */
    protected View a(int layoutResId, ViewGroup parent) {
        return e.inflate(layoutResId, parent, false);
    }

    /** openLoadMore(pageSize): shows a loading row under a full page of data. */
    public void b(int pageSize) {
        this.pageSize = pageSize;
        this.loadingMore = true;
        notifyDataSetChanged();
    }

    /** loadComplete(): hides the loading row and refreshes the rows. */
    public void c() {
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** notifyDataChangedAfterLoadMore(): refreshes all rows after more data came in. */
    public void d() {
        notifyDataSetChanged();
    }

    /** getItem(position) */
    public T d(int position) {
        return f_3.get(position);
    }

    /** openLoadAnimation(type): 1 fades rows in as they are bound. */
    public void e(int animationType) {
        this.animationType = animationType;
    }

    /** isFirstOnly(firstOnly): animate each row only the first time it shows. */
    public void b(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** getData(), called by both names. */
    public List<T> getData() {
        return f_3;
    }

    /** getData() */
    public List<T> f() {
        return getData();
    }

    /** Header views stack in one row above the data. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** getHeaderLayoutCount(): 1 once a header view was added. */
    public int g() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean hasLoadingRow() {
        return loadingMore && f_3.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return g() + f_3.size() + (hasLoadingRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < g()) {
            return HEADER_VIEW;
        }
        if (hasLoadingRow() && position == getItemCount() - 1) {
            return LOADING_VIEW;
        }
        return a(position - g());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        c = parent.getContext();
        e = LayoutInflater.from(c);
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return new b_2(headerLayout);
        }
        if (viewType == LOADING_VIEW) {
            return new b_2(new ProgressBar(c));
        }
        return a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW || holder.getItemViewType() == LOADING_VIEW) {
            return;
        }
        a((b_2) holder, f_3.get(position - g()));
        if (animationType == 1 && (!firstOnly || position > lastAnimatedPosition)) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }
}
