/*
 * Builds its only view in code: a black HackyViewPager whose FragmentStatePagerAdapter makes one
 * ImageFragment per URL. Every page's tap listener calls finish, and it is set both when a
 * fragment is first made and when one is restored from saved state.
 */
package com.elvitro.ilamp.ui.album.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in "IMAGE_PATH_ARRAY", opened at "IMAGE_INDEX" (first image
 * when absent). A tap on an image closes it.
 */
public class ImagePagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("IMAGE_PATH_ARRAY");
		// The index is not range-checked here; 0 is used when the extra is missing.
		int index = getIntent().getIntExtra("IMAGE_INDEX", 0);

		HackyViewPager pager = new HackyViewPager(this);
		// The pages are added into the pager by its id.
		pager.setId(View.generateViewId());
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		// A missing URL list gives a count of 0, so the pager shows nothing.
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		pager.setCurrentItem(index);
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final ArrayList<String> urls;

		ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			ImageFragment fragment = ImageFragment.newInstance(urls.get(position));
			// Covers fragments the adapter creates fresh.
			fragment.setTapListener(ImagePagerActivity.this::finish);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restore, FragmentStatePagerAdapter can return a fragment rebuilt from saved
			// state without calling getItem, so its listener field is null. Setting the listener
			// on every instantiate covers that case.
			Object item = super.instantiateItem(container, position);
			((ImageFragment) item).setTapListener(ImagePagerActivity.this::finish);
			return item;
		}
	}
}
