/* Stand-in for PhotoDraweeView's OnViewTapListener (me.relex.photodraweeview, not served). */
package me.b.a;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
