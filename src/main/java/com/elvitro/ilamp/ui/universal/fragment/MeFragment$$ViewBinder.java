/*
 * Binds MeFragment's view fields to the views in its layout and later clears them. bind finds each
 * view by its R.id in source through the ButterKnife Finder, casts it to the type of the receiving
 * field and stores it on target. unbind sets the same 27 fields back to null. The fragment calls
 * bind after inflating its layout and unbind when its view is destroyed, so the fields point at
 * live views only between those two calls.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

/**
 * Typed on T extends MeFragment so it can write MeFragment's package-private fields directly. It
 * holds no state of its own.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that holds the views; MeFragment passes its inflated root view. Every
   * lookup is required: if an id is absent, findRequiredView throws, binding stops at that field,
   * and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; it only carries the found view from findRequiredView to its cast.
    View view;
    // The quoted text names the field for the error message when the id cannot be found. For
    // example, a layout without layout_tribe fails with a message naming mLayoutTribe.
    view = finder.findRequiredView(source, R.id.layout_tribe, "field 'mLayoutTribe'");
    // castView infers the target type from the field being assigned, here RelativeLayout. A view
    // of another class under this id fails the cast instead of binding silently.
    target.mLayoutTribe = finder.castView(view, R.id.layout_tribe, "field 'mLayoutTribe'");
    view = finder.findRequiredView(source, R.id.layout_for_help, "field 'mLayoutForHelp'");
    target.mLayoutForHelp = finder.castView(view, R.id.layout_for_help, "field 'mLayoutForHelp'");
    view = finder.findRequiredView(source, R.id.layout_to_help, "field 'mLayoutToHelp'");
    target.mLayoutToHelp = finder.castView(view, R.id.layout_to_help, "field 'mLayoutToHelp'");
    view = finder.findRequiredView(source, R.id.layout_receive_notice, "field 'mLayoutReceiveNotice'");
    target.mLayoutReceiveNotice = finder.castView(view, R.id.layout_receive_notice, "field 'mLayoutReceiveNotice'");
    view = finder.findRequiredView(source, R.id.layout_addr, "field 'mLayoutAddr'");
    target.mLayoutAddr = finder.castView(view, R.id.layout_addr, "field 'mLayoutAddr'");
    view = finder.findRequiredView(source, R.id.layout_realname, "field 'mLayoutRealname'");
    target.mLayoutRealname = finder.castView(view, R.id.layout_realname, "field 'mLayoutRealname'");
    view = finder.findRequiredView(source, R.id.layout_customer_support, "field 'mLayoutCustomerSupport'");
    target.mLayoutCustomerSupport = finder.castView(view, R.id.layout_customer_support, "field 'mLayoutCustomerSupport'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'");
    target.mIvPortrait = finder.castView(view, R.id.iv_portrait, "field 'mIvPortrait'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.layout_head, "field 'mLayoutHead'");
    target.mLayoutHead = finder.castView(view, R.id.layout_head, "field 'mLayoutHead'");
    view = finder.findRequiredView(source, R.id.tv_tribe, "field 'mTvTribe'");
    target.mTvTribe = finder.castView(view, R.id.tv_tribe, "field 'mTvTribe'");
    view = finder.findRequiredView(source, R.id.tv_for_help, "field 'mTvForHelp'");
    target.mTvForHelp = finder.castView(view, R.id.tv_for_help, "field 'mTvForHelp'");
    view = finder.findRequiredView(source, R.id.tv_to_help, "field 'mTvToHelp'");
    target.mTvToHelp = finder.castView(view, R.id.tv_to_help, "field 'mTvToHelp'");
    view = finder.findRequiredView(source, R.id.iv_receive_notice, "field 'mIvReceiveNotice'");
    target.mIvReceiveNotice = finder.castView(view, R.id.iv_receive_notice, "field 'mIvReceiveNotice'");
    view = finder.findRequiredView(source, R.id.tv_receive_notice, "field 'mTvReceiveNotice'");
    target.mTvReceiveNotice = finder.castView(view, R.id.tv_receive_notice, "field 'mTvReceiveNotice'");
    view = finder.findRequiredView(source, R.id.view_split_receive_notice, "field 'mViewSplitReceiveNotice'");
    // The split views are declared as plain View, so no cast is needed and the found view is
    // stored as it is.
    target.mViewSplitReceiveNotice = view;
    view = finder.findRequiredView(source, R.id.iv_addr, "field 'mIvAddr'");
    target.mIvAddr = finder.castView(view, R.id.iv_addr, "field 'mIvAddr'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'mTvAddr'");
    target.mTvAddr = finder.castView(view, R.id.tv_addr, "field 'mTvAddr'");
    view = finder.findRequiredView(source, R.id.view_split_addr, "field 'mViewSplitAddr'");
    target.mViewSplitAddr = view;
    view = finder.findRequiredView(source, R.id.iv_realname, "field 'mIvRealname'");
    target.mIvRealname = finder.castView(view, R.id.iv_realname, "field 'mIvRealname'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'mTvRealname'");
    target.mTvRealname = finder.castView(view, R.id.tv_realname, "field 'mTvRealname'");
    view = finder.findRequiredView(source, R.id.layout_menus, "field 'mLayoutMenus'");
    target.mLayoutMenus = finder.castView(view, R.id.layout_menus, "field 'mLayoutMenus'");
    view = finder.findRequiredView(source, R.id.iv_customer_support, "field 'mIvCustomerSupport'");
    target.mIvCustomerSupport = finder.castView(view, R.id.iv_customer_support, "field 'mIvCustomerSupport'");
    view = finder.findRequiredView(source, R.id.tv_customer_support, "field 'mTvCustomerSupport'");
    target.mTvCustomerSupport = finder.castView(view, R.id.tv_customer_support, "field 'mTvCustomerSupport'");
    view = finder.findRequiredView(source, R.id.view_split_customer_support, "field 'mViewSplitCustomerSupport'");
    target.mViewSplitCustomerSupport = view;
    // Each lookup searches the same source on its own, so the order of these pairs does not affect
    // the result.
    view = finder.findRequiredView(source, R.id.tgb_receive_notice, "field 'mTgbReceiveNotice'");
    target.mTgbReceiveNotice = finder.castView(view, R.id.tgb_receive_notice, "field 'mTgbReceiveNotice'");
  }

  /**
   * Drops the target's references so the fragment no longer holds a destroyed view hierarchy.
   * After this, every field set in bind is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mLayoutTribe = null;
    target.mLayoutForHelp = null;
    target.mLayoutToHelp = null;
    target.mLayoutReceiveNotice = null;
    target.mLayoutAddr = null;
    target.mLayoutRealname = null;
    target.mLayoutCustomerSupport = null;
    target.mTvTitle = null;
    target.mIvPortrait = null;
    target.mTvName = null;
    target.mLayoutHead = null;
    target.mTvTribe = null;
    target.mTvForHelp = null;
    target.mTvToHelp = null;
    target.mIvReceiveNotice = null;
    target.mTvReceiveNotice = null;
    target.mViewSplitReceiveNotice = null;
    target.mIvAddr = null;
    target.mTvAddr = null;
    target.mViewSplitAddr = null;
    target.mIvRealname = null;
    target.mTvRealname = null;
    target.mLayoutMenus = null;
    target.mIvCustomerSupport = null;
    target.mTvCustomerSupport = null;
    target.mViewSplitCustomerSupport = null;
    target.mTgbReceiveNotice = null;
  }
}
