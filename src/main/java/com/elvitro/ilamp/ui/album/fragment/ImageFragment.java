/*
 * Shows one image in a PhotoView built in code. The URL travels in the fragment arguments, so it
 * survives recreation. The tap listener is a plain field that is lost on recreation and must be
 * set again, which ImagePagerAdapter does in instantiateItem.
 */
package com.elvitro.ilamp.ui.album.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.ui.utils.PictureUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable image page. A single tap is passed to the TapListener.
 */
public class ImageFragment extends Fragment {

	private static final String IMAGE_URL = "IMAGE_URL";

	private TapListener tapListener;

	/**
	 * A factory with arguments is used because the framework recreates fragments through the
	 * no-argument constructor, and it restores the arguments but not constructor parameters.
	 */
	public static ImageFragment newInstance(String url) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	public void setTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView imageView = new PhotoView(inflater.getContext());
		imageView.setOnViewTapListener((view, x, y) -> {
			// A tap before any listener is set is ignored.
			if (tapListener != null) {
				tapListener.onTap();
			}
		});
		PictureUtils.loadImageFromString(getArguments().getString(IMAGE_URL), imageView);
		return imageView;
	}

	public interface TapListener {
		void onTap();
	}
}
