/* Stand-in for nukc LoadMoreWrapper (com.github.nukc.recyclerview.LoadMoreWrapper, not served), under the
 * obfuscated names the callers use: with(adapter) = a(adapter), setListener = a(listener), into = a(recyclerView). */
package com.github.nukc.a;

import android.support.v7.widget.RecyclerView;

public class c_2 {

    private final RecyclerView.Adapter<?> adapter;
    private b_2.OnLoadMoreListener listener;

    private c_2(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** with(adapter) */
    public static c_2 a(RecyclerView.Adapter<?> adapter) {
        return new c_2(adapter);
    }

    /** setListener(listener) */
    public c_2 a(b_2.OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** into(recyclerView): shows the wrapped adapter, with a load-more row, in the list. */
    public b_2 a(RecyclerView recyclerView) {
        b_2 loadMoreAdapter = new b_2(adapter, listener);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.attach(recyclerView);
        return loadMoreAdapter;
    }
}
