/* Stand-in for nukc LoadMoreWrapper's LoadMoreAdapter (not served), under the obfuscated names the callers use:
 * an adapter that shows the wrapped adapter's rows plus a loading row, and asks its listener for more data once
 * that row has scrolled into view (again after each change of the wrapped data).
 * a(boolean) = setLoadMoreEnabled, a_2 = Enabled. */
package com.github.nukc.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

@SuppressWarnings({"unchecked", "rawtypes"})
public class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Enabled: the handle given to the listener each time more data is wanted. */
    public static class a_2 {
        a_2() {
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(a_2 enabled);
    }

    private static final int TYPE_LOAD_MORE = -404;

    private final RecyclerView.Adapter adapter;
    private final OnLoadMoreListener listener;
    private final a_2 enabledHandle = new a_2();
    private boolean loadMoreEnabled = true;
    /** Asked for more since the wrapped data last changed. */
    private boolean loading;

    b_2(RecyclerView.Adapter<?> adapter, OnLoadMoreListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /** setLoadMoreEnabled(enabled) */
    public void a(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            loading = false;
            notifyDataSetChanged();
        }
    }

    /** Watches the list's scrolling (and its layout changes) for the loading row coming into view. */
    void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (loadMoreEnabled && !loading && listener != null && isLoadMoreRowShown(list)) {
                    loading = true;
                    listener.onLoadMore(enabledHandle);
                }
            }
        });
    }

    private boolean isLoadMoreRowShown(RecyclerView list) {
        if (list.getAdapter() != this || list.getChildCount() == 0) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        if (!isLoadMoreRow(list.getChildAdapterPosition(last))) {
            return false;
        }
        boolean horizontal = list.getLayoutManager() != null && list.getLayoutManager().canScrollHorizontally();
        return horizontal ? last.getLeft() < list.getScrollX() + list.getWidth()
                : last.getTop() < list.getScrollY() + list.getHeight();
    }

    private boolean isLoadMoreRow(int position) {
        return loadMoreEnabled && position == adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreRow(position) ? TYPE_LOAD_MORE : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMoreRow(position)) {
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }
}
