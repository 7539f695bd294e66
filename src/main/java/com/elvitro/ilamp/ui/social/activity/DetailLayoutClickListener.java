/*
 * A click listener that keeps a LinearLayout and an ImageView. On each click it passes both of
 * them, together with the clicked view, to the static SocialDetailActivity.toggleLayout.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class DetailLayoutClickListener implements View.OnClickListener {
    private final LinearLayout layout;
    private final ImageView imageView;

    private DetailLayoutClickListener(LinearLayout linearLayout, ImageView imageView) {
        this.layout = linearLayout;
        this.imageView = imageView;
    }

    public static View.OnClickListener create(LinearLayout linearLayout, ImageView imageView) {
        return new DetailLayoutClickListener(linearLayout, imageView);
    }

    @Override
    public void onClick(View view) {
        // Because toggleLayout is static, no activity reference is kept, and the two views from
        // create are the only state retained.
        SocialDetailActivity.toggleLayout(this.layout, this.imageView, view);
    }
}
