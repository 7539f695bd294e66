/* Stand-in for AndroidSwipeLayout's implments.SwipeItemRecyclerMangerImpl (not served), obfuscated names as the
 * callers use them: bindView(view, position) = a(view, position), closeAllItems() = a(). Keeps one row open at
 * a time. */
package com.daimajia.swipe.a;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public class b_2 {

    private final com.daimajia.swipe.b.a_2 adapter;
    private final Set<SwipeLayout> layouts = new HashSet<>();

    public b_2(com.daimajia.swipe.b.a_2 adapter) {
        this.adapter = adapter;
    }

    /** bindView(view, position): finds the row's SwipeLayout and closes it, since the row shows new data. */
    public void a(View target, int position) {
        SwipeLayout layout = (SwipeLayout) target.findViewById(adapter.c(position));
        if (layout == null) {
            return;
        }
        if (layouts.add(layout)) {
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout opened) {
                    for (SwipeLayout other : layouts) {
                        if (other != opened) {
                            other.close();
                        }
                    }
                }

                @Override
                public void onClose(SwipeLayout closed) {
                }
            });
        }
        layout.close();
    }

    /** closeAllItems() */
    public void a() {
        for (SwipeLayout layout : layouts) {
            layout.close();
        }
    }
}
