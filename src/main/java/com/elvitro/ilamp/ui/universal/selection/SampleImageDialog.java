/*
 * Shows one drawable resource in a PhotoView over a half-gray, title-less translucent window and
 * closes itself when the image is tapped. Builder.build makes the dialog, sets the resource id and
 * shows it under the tag "dialog". The id is written to the saved instance state and read back on
 * recreation. onCreateView makes the PhotoView inside a FrameLayout, applies the image and wires
 * taps to dismiss.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseFragment;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片显示对话框，点击图片关闭
 */
public class SampleImageDialog extends BaseFragment {
    /**
     * The drawable to show; the default 0 leaves the view without an image. It is kept across
     * recreation under the key imageResId.
     */
    private int imageResId;
    private PhotoView photoView;

    public static Builder newBuilder(FragmentManager fm) {
        return new Builder(fm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment is rebuilt without the builder, so the saved id is the only
        // way the image comes back.
        if (savedInstanceState != null) {
            imageResId = savedInstanceState.getInt("imageResId");
        }

        // The translucent, title-less theme lets the dim background set in onCreateDialog cover
        // the screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);

        // Dims everything behind the image with the half-gray color. Clearing the two flags stops
        // the status and navigation bars from being drawn translucent over the content.
        result.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.global_half_gray_normal)));
        result.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        result.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new PhotoView is made on each view creation, so photoView always points at the current
        // view. applyImage must run after this line.
        photoView = new PhotoView(getActivity());
        photoView.setBackgroundColor(Color.TRANSPARENT);
        photoView.setOnViewTapListener(PhotoTapListener.create(this));

        applyImage();

        // FrameLayout's default layout params are match_parent, so the PhotoView fills the dialog
        // content.
        ViewGroup layout = new FrameLayout(getContext());
        layout.addView(photoView);

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageResId", imageResId);
    }

    /**
     * Any tap on the image closes the dialog; the view and coordinates go unused.
     */
    final void onPhotoTap(View view, float x, float y) {
        dismiss();
    }

    private void applyImage() {
        photoView.setBackgroundColor(Color.TRANSPARENT);

        // Skips the default 0, which is not a valid resource id, instead of asking for a missing
        // resource.
        if (this.imageResId > 0) {
            photoView.setImageResource(this.imageResId);
        }
    }

    /**
     * Takes effect on screen only if called before onCreateView. A later call changes the saved id
     * but not the image already shown.
     */
    public SampleImageDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public static class Builder {
        private FragmentManager manager;

        /**
         * Fixed tag, so every dialog made by this builder shows under the same tag.
         */
        private String tag = "dialog";

        private int imageResId;

        public Builder(FragmentManager fm) {
            this.manager = fm;
        }

        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        /**
         * Makes, sets up and shows the dialog in one step. The fragment transaction from show
         * commits asynchronously, so the returned dialog may have no view yet.
         */
        public SampleImageDialog build() {
            SampleImageDialog dlg = new SampleImageDialog();
            dlg.setImageResId(imageResId);
            dlg.show(manager, tag);
            return dlg;
        }
    }
}
