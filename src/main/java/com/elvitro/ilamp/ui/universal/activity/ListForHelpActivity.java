/*
 * Shows a screen with two tabs, each backed by a fragment in one content area, and a row of
 * indicator bars under the tabs. onCreate sets the layout, binds the views, builds both fragments
 * and shows the first, then builds the indicator bars and tab titles. Both fragments must exist
 * before the first switch, because switchFragment hides each of them. Picking a tab first moves
 * the visible indicator bar, then swaps the fragment in a single transaction.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.fragment.HelpPriceFragment;
import com.elvitro.ilamp.ui.universal.fragment.HelpSolvingFragment;
import com.elvitro.ilamp.ui.widget.tab.SegmentTabLayout;

public class ListForHelpActivity extends BaseActivity {

    @Bind(R.id.layout_content)
    FrameLayout mLayoutContent;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tab_title)
    SegmentTabLayout mTabTitle;

    @Bind(R.id.layout_index)
    ViewGroup mLayoutIndex;

    private Fragment listFragment;
    private Fragment helpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_list_want);
        ButterKnife.bind(this);
        initFragments();
        initIndicatorAndTabs();
    }

    private void initFragments() {
        // Both fragments are assigned before switchFragment runs, since that method hides
        // listFragment and helpFragment by reference.
        listFragment = getFragmentHelper().getFragment(HelpPriceFragment.class);
        helpFragment = getFragmentHelper().getFragment(HelpSolvingFragment.class);
        switchFragment(listFragment);
    }

    private void initIndicatorAndTabs() {
        // Adds one equal-weight, full-height bar per tab; the count of two matches the two titles
        // set below, because showIndicator looks up these children by tab position.
        for (int i = 0; i < 2; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.color.material_red_a200);
            view.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mLayoutIndex.addView(view, params);
        }
        // Marks the first tab's bar, matching the first fragment that initFragments shows.
        mLayoutIndex.getChildAt(0).setVisibility(View.VISIBLE);
        mTabTitle.setTitles("求助与报价", "求助解决中").setOnSegmentListener(this::onTabSelected);
    }

    /**
     * Receives the tab index from the segment listener; the indicator is updated before the
     * content is swapped.
     */
    final void onTabSelected(int position) {
        showIndicator(position);
        switch (position) {
            case 0:
                switchFragment(listFragment);
                break;
            case 1:
                switchFragment(helpFragment);
                break;
            default:
                break;
        }

    }

    private void showIndicator(int position) {
        // Hides every bar, then shows only the one at position, so exactly one bar stays visible.
        for (int i = 0;i < mLayoutIndex.getChildCount();i++) {
            mLayoutIndex.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        mLayoutIndex.getChildAt(position).setVisibility(View.VISIBLE);
    }

    private void switchFragment(Fragment fragment) {
        // Replaces the container's content with the chosen fragment, hides both fragments, then
        // shows the chosen one again, so only it stays visible.
        getFragmentHelper().beginTransaction()
                .replace(mLayoutContent.getId(), fragment)
                .hide(listFragment)
                .hide(helpFragment)
                .show(fragment)
                .commit();
    }

}
