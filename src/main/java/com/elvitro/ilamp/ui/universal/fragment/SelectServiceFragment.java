/*
 * Dialog fragment that lets the user pick a service group, then a type within it, and opens
 * PublishActivity for the chosen type. Once its view exists it loads the groups from
 * CategoryRepository, showing loading on subscribe, and labels three buttons with the first three
 * group names. A group click fills a grid of RoundButtons from that group's types and swaps the
 * group panel for the detail panel. Back returns to the groups or dismisses. The groups field is
 * shared by the load callback and the click handlers, so group clicks need a delivered list of at
 * least three groups.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseFragment;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.ui.universal.activity.PublishActivity;
import com.elvitro.ilamp.ui.widget.RoundButton;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SelectServiceFragment extends BaseFragment {

    @Bind(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    @Bind(R.id.btn_skill)
    RoundButton mBtnSkill;

    @Bind(R.id.btn_shop)
    RoundButton mBtnShop;

    @Bind(R.id.btn_news)
    RoundButton mBtnNews;

    @Bind(R.id.tv_break)
    RoundButton mTvBreak;

    @Bind(R.id.layout_recommend)
    LinearLayout mLayoutRecommend;

    @Bind(R.id.layout_service_group)
    LinearLayout mLayoutServiceGroup;

    @Bind(R.id.layout_service_detail)
    LinearLayout mLayoutServiceDetail;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Copied in by Builder.show before the dialog is shown and applied to the root layout in
     * onActivityCreated; it is zero when setBottomMargin was never called.
     */
    private int bottomMargin;
    /**
     * Holds the groups from the last delivered load; indices 0, 1 and 2 back the skill, shop and
     * news buttons. It stays null until the load delivers.
     */
    private List<UniversalTypeGroup> groups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, no-title theme lets the dialog draw over the host screen without a
        // title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background plus cleared translucent status and navigation flags
        // leave only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Touches outside the dialog window cancel it; taps inside the window but outside the root
        // go to the DismissClickListener set in onActivityCreated.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_universal_select_service, container, false);
        // Binding must happen here, before onViewCreated, because the helpers it calls read the
        // bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the group load; its result arrives later on the main thread through
        // ServiceGroupsConsumer or ServiceErrorConsumer.
        hideStateView();
        enableEmptyClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ViewGroup.MarginLayoutParams) mLayoutRoot.getLayoutParams()).bottomMargin = bottomMargin;
        ((View) mLayoutRoot.getParent()).setOnClickListener(DismissClickListener.create(this));
    }

    final void onCloseClick(View v) {
        dismiss();
    }

    private void hideStateView() {
        // doOnSubscribe shows loading as the load starts. Results are observed on the main thread
        // because they update views. The lifecycle transformer ties the subscription to this
        // fragment's lifecycle.
        CategoryRepository.listType()
                .doOnSubscribe(ShowLoadingAction.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<UniversalTypeGroup>>bindToLifecycle())
                .subscribe(ServiceGroupsConsumer.create(this),
                        ServiceErrorConsumer.create(this));
    }

    private void showServiceGroups(List list) {
        Logger.d(list);
        showEmpty();
        groups = null != list ? (List<UniversalTypeGroup>) list : null;
        // wrapLabel splits each name after two characters; for example, a four-character name ABCD
        // shows as AB on one line and CD on the next.
        mBtnSkill.setText(wrapLabel(groups.get(0).getName()));
        mBtnShop.setText(wrapLabel(groups.get(1).getName()));
        mBtnNews.setText(wrapLabel(groups.get(2).getName()));
    }

    private void handleLoadError(Throwable throwable) {
        showError();
        Logger.d(throwable);

    }

    // Breaks the label after its first two characters.
    private String wrapLabel(String text) {
        // substring(0, 2) needs at least two characters; with exactly two, the second line is
        // empty.
        return text.substring(0, 2) + "\n" + text.substring(2);
    }

    private void enableEmptyClick() {
        // Skips the first frame, then stops listening.
        mLayoutRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener before returning false means only that one pre-draw pass
                // is cancelled.
                mLayoutRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        mBtnSkill.setOnClickListener(SkillClickListener.create(this));
        mBtnShop.setOnClickListener(ShopClickListener.create(this));
        mBtnNews.setOnClickListener(NewsClickListener.create(this));
        mTvBreak.setOnClickListener(BackClickListener.create(this));
    }

    final void onSkillClick(View v) {
        // Passes the button's default text color so the detail title takes the color of the chosen
        // group button.
        showServiceTypes(groups.get(0), mBtnSkill.getTextColors().getDefaultColor());

    }

    final void onShopClick(View v) {
        showServiceTypes(groups.get(1), mBtnShop.getTextColors().getDefaultColor());

    }

    final void onNewsClick(View v) {
        showServiceTypes(groups.get(2), mBtnNews.getTextColors().getDefaultColor());

    }

    /**
     * Back works in two stages: from the type grid it returns to the group panel, and from the
     * group panel it closes the dialog.
     */
    private void onBackClick(View v) {
        if (mLayoutServiceDetail.getVisibility() == View.VISIBLE) {
            enableContentClick();
        } else {
            dismiss();
        }
    }

    private void showServiceTypes(final UniversalTypeGroup group, int color) {
        List<UniversalType> types = group.getTypes();
        // With no types, only a toast is shown and the group panel stays in place.
        if (ValueUtils.isEmpty(types)) {
            AppUtils.showToast("");
        } else {
            mTvTitle.setText("" + group.getName());
            mTvTitle.setTextColor(color);
            mLayoutRecommend.setVisibility(View.INVISIBLE);
            mLayoutServiceGroup.setVisibility(View.GONE);
            mLayoutServiceDetail.setVisibility(View.VISIBLE);
            List<RoundButton> buttons = new ArrayList<>();
            // Collects buttons two levels deep. Each child of the detail layout must be a
            // ViewGroup whose children are all RoundButtons, or the casts throw.
            for (int i = 0; i < mLayoutServiceDetail.getChildCount(); i++) {
                ViewGroup inLayout = (ViewGroup) mLayoutServiceDetail.getChildAt(i);
                for (int j = 0; j < inLayout.getChildCount(); j++) {
                    buttons.add((RoundButton) inLayout.getChildAt(j));
                }

            }
            // Each button is made square at one fifth of the screen width; with widthPixels of
            // 1080 that is 216 pixels a side.
            final int SIZE = AppUtils.widthPixels / 5;
            for (int i = 0; i < buttons.size(); i++) {
                RoundButton button = buttons.get(i);
                // Buttons past the type count become invisible rather than gone, so the grid keeps
                // its cells; with 7 types and 10 buttons, buttons 7 to 9 are hidden.
                UniversalType type = types.size() > i ? types.get(i) : null;
                button.setWidth(SIZE);
                button.setHeight(SIZE);
                if (null == type) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    button.setText(type.getName());
                    // The type rides on the button's tag, where openPublish reads it back, and
                    // each new listener captures the group whose name becomes the publish title.
                    button.setTag(type);
                    button.setOnClickListener(ServiceTypeClickListener.create(this, group));
                }
            }
        }
    }

    private void openPublish(final UniversalTypeGroup group, View v) {
        // The tag was set in showServiceTypes, so the clicked view must be one of the grid
        // buttons.
        UniversalType type = (UniversalType) v.getTag();
        startActivity(PublishActivity.createIntent(type,group.getName()));
        // The dialog closes right after starting PublishActivity, so returning from it does not
        // show the picker again.
        dismiss();
    }

    private void enableContentClick() {
        // Restores the group view: white title, group panel shown, detail grid removed from
        // layout.
        mTvTitle.setText("选择我现在想要的");
        mTvTitle.setTextColor(Color.WHITE);
        mLayoutRecommend.setVisibility(View.INVISIBLE);
        mLayoutServiceGroup.setVisibility(View.VISIBLE);
        mLayoutServiceDetail.setVisibility(View.GONE);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the binder's unbind so the fields do not outlive the
        // view hierarchy.
        ButterKnife.unbind(this);
    }

    /**
     * These static bridges let the listener and consumer classes in this package reach private
     * methods; each forwards its arguments unchanged.
     */
    static void access$5400(SelectServiceFragment fragment, UniversalTypeGroup group, View v) {
        fragment.openPublish(group, v);
    }

    static void access$5500(SelectServiceFragment fragment, Throwable throwable) {
        fragment.handleLoadError(throwable);
    }

    static void access$5600(SelectServiceFragment fragment, List list) {
        fragment.showServiceGroups(list);
    }

    static void access$6000(SelectServiceFragment fragment, View v) {
        fragment.onBackClick(v);
    }

    /**
     * Builds and shows the dialog, carrying the bottom margin into the new instance before show.
     */
    public static class Builder {
        private FragmentManager fragmentManager;
        /**
         * The tag defaults to dialog and names the fragment within the FragmentManager.
         */
        private String tag = "dialog";
        private int bottomMargin;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public SelectServiceFragment show() {
            SelectServiceFragment dialog = new SelectServiceFragment();
            if (ValueUtils.isEmpty(tag)) {
                tag = SelectServiceFragment.class.getName();
            }
            // Must be copied before show, since onActivityCreated reads it once the dialog's view
            // exists.
            dialog.bottomMargin = bottomMargin;
            dialog.show(fragmentManager, tag);
            return dialog;

        }
    }
}
