/*
 * Base of per-position layout callbacks with pass-through defaults: both span methods return the
 * position they are given, ignoring totalSpanSize, and both view factories return the reusable
 * view unchanged.
 */
package com.elvitro.ilamp.ui.adapter;

import android.content.Context;
import android.view.View;

public abstract class AdapterDelegate {
     public int getItemSpan(int position) {
            return position;
        }

        public int getRowSpan(int position, int totalSpanSize) {
            return position;
        }

        public View createItemView(Context context, int position, View reusableView, boolean recycled) {
            return reusableView;
        }

        public View createHeaderView(Context context, int position, int spanSize, View reusableView) {
            return reusableView;
        }
}
