/*
 * Hosts four demand lists behind a four-title tab bar and shows one at a time in the content
 * frame. hideStateView reuses any fragment the fragment manager already holds under its class-name
 * tag, such as after recreation, and otherwise creates a new one. It then shows the first list.
 * enableEmptyStateClick sets the titles and registers a tab-select callback built with this
 * activity. switchTab maps positions 0 to 3 to the fragments in title order. showFragment adds a
 * fragment only once and only hides the others, so each list keeps its state across switches.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.fragment.OfferedDemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.DemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.OpenServiceDemandListFragment;
import com.elvitro.ilamp.ui.universal.fragment.ServingDemandListFragment;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;

public class ListWantActivity extends BaseActivity {

  @Bind(R.id.tv_title) TextView mTvTitle;
  @Bind(R.id.layout_content) FrameLayout mLayoutContent;
  @Bind(R.id.tab_title) TabLayout mTabTitle;

  private Fragment pendingFragment, inServiceFragment, myDemandFragment, myOfferFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_universal_list_want);
    ButterKnife.bind(this);

    hideStateView();
    enableEmptyStateClick();
  }

  private void hideStateView() {
    // The tag looked up here must equal the tag showFragment adds with,
    // fragment.getClass().getName().
    pendingFragment = getFragmentManager().findFragmentByTag(OpenServiceDemandListFragment.class.getName());
    if (pendingFragment == null) pendingFragment = new OpenServiceDemandListFragment();
    inServiceFragment = getFragmentManager().findFragmentByTag(ServingDemandListFragment.class.getName());
    if (inServiceFragment == null) inServiceFragment = new ServingDemandListFragment();
    myDemandFragment = getFragmentManager().findFragmentByTag(DemandListFragment.class.getName());
    if (myDemandFragment == null) myDemandFragment = new DemandListFragment();
    myOfferFragment = getFragmentManager().findFragmentByTag(OfferedDemandListFragment.class.getName());
    if (myOfferFragment == null) myOfferFragment = new OfferedDemandListFragment();

    // The first tab's list is shown by default, matching title position 0.
    showFragment(pendingFragment);
  }

  private void enableEmptyStateClick() {
    mTabTitle.setTitles("需求待解决", "正在服务中", "我的需求", "我的报价")
        .setOnTabSelectCallback(ListWantPositionListener.create(this));
  }

  /**
   * Positions follow the title order set in enableEmptyStateClick; any value outside 0 to 3
   * changes nothing.
   */
  void switchTab(int position) {
    switch (position) {
      case 0:
        showFragment(pendingFragment);
        break;
      case 1:
        showFragment(inServiceFragment);
        break;
      case 2:
        showFragment(myDemandFragment);
        break;
      case 3:
        showFragment(myOfferFragment);
        break;
    }
  }

  private void showFragment(Fragment fragment) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();

    // Each fragment is added once, tagged with its class name; adding an already added fragment
    // again would throw.
    if (!fragment.isAdded()) transaction.add(mLayoutContent.getId(), fragment, fragment.getClass().getName());

    // Every added fragment is hidden first, and then the chosen one is shown, so exactly one list
    // is visible after the commit.
    if (pendingFragment.isAdded()) {
      transaction.hide(pendingFragment);
    }
    if (inServiceFragment.isAdded()) {
      transaction.hide(inServiceFragment);
    }
    if (myDemandFragment.isAdded()) {
      transaction.hide(myDemandFragment);
    }
    if (myOfferFragment.isAdded()) {
      transaction.hide(myOfferFragment);
    }
    transaction.show(fragment);

    // commit schedules the transaction rather than running it at once.
    transaction.commit();
  }
}
