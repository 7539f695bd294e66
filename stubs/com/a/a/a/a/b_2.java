/* Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library.adapter.base, not served),
 * kept under the obfuscated names the callers use (com.a.a.a.a.b_2). Only the members the app calls. */
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public b_2(View view) {
        super(view);
    }

    /** getView(viewId), looked up once and cached */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** getConvertView() */
    public View a() {
        return itemView;
    }

    /** setText(viewId, text) */
    public b_2 a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    /** setVisible(viewId, visible) */
    public b_2 a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setImageResource(viewId, resId) */
    public b_2 a(int viewId, int imageResId) {
        ImageView view = a(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** setTextColor(viewId, color) */
    public b_2 b(int viewId, int textColor) {
        TextView view = a(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** setOnClickListener(viewId, listener) */
    public b_2 a(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }
}
