/*
 * Lets the user pick service types from groups loaded from the repository, set two toggles, then
 * save or skip before moving to MainActivity. onCreate starts the group load and turns each agree
 * click into a save request that runs only while types is non-empty. Each group becomes a
 * TypeGroupView. Choosing types in one view stores them in types, deselects the other views and
 * recolors the agree button. Saving and skipping both store key_already_set as true, then open
 * MainActivity and finish.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.repository.ForHelpRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.universal.selection.SelectTypeListener;
import com.elvitro.ilamp.ui.universal.widget.TypeGroupView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SelectYouCanActivity extends BaseActivity {

    @Bind(R.id.layoutServiceType)
    LinearLayout mLayoutServiceType;

    @Bind(R.id.btn_break)
    Button mBtnBreak;

    @Bind(R.id.btn_agree)
    Button mBtnAgree;

    @Bind(R.id.tgl_receive_push)
    ToggleButton mTglReceivePush;

    @Bind(R.id.tgl_open_user_info)
    ToggleButton mTglOpenUserInfo;

    /**
     * Latest selection reported by a TypeGroupView. It is null until the first report and is read
     * by saveSettings and validateSelection.
     */
    List<UniversalType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universalwindow_select_skill);
        ButterKnife.bind(this);

        loadTypeGroups();

        // A click passes only when a selection exists, and a toast is shown otherwise. Each
        // passing click starts one save. Inside flatMap, an error is logged, toasted and replaced
        // by an empty stream, so the click subscription survives and a later click can retry.
        // hideLoading runs when each save ends.
        RxView.clicks(mBtnAgree)
                .filter(checkSelectionFilter(true))
                .flatMap(v -> saveSettings(v)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(SelectYouCanActivity::onSaveError)
                        .doOnTerminate(this::hideLoading)
                        .onErrorResumeNext(Observable.<String>empty()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, SelectYouCanActivity::onSaveError, this::hideLoading);
    }

    /**
     * showLoading runs as soon as flatMap calls this, before the request is subscribed. It sends
     * the first type's kind and id, plus up to two more ids, using -1 for each missing slot. For
     * example, two selected types with ids 7 and 9 send 7, 9 and -1. Types beyond the third are
     * not sent. A non-empty types list is required, which the click filter ensures.
     */
    private Observable<String> saveSettings(Void aVoid) {
        showLoading();
        return ForHelpRepository.saveServiceSettings(
                types.get(0).getType(),
                types.get(0).getId(),
                types.size() >= 2 ? types.get(1).getId() : -1,
                types.size() >= 3 ? types.get(2).getId() : -1,
                mTglReceivePush.isChecked(),
                mTglOpenUserInfo.isChecked());
    }

    /**
     * The emitted string is ignored. Any success marks setup as done and replaces this screen with
     * MainActivity.
     */
    private void onSaveSuccess(String nil) {
        PreferenceStore.putValue("key_already_set", true);
        AppUtils.showToast("已保存设置");
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Static, so the same method reference serves both inside flatMap and as the outer
     * subscriber's error handler.
     */
    static void onSaveError(Throwable error) {
        LogUtils.d(error);
        AppUtils.showToast("保存失败，请重试");
    }

    /**
     * Skipping records setup as done in the same way as a successful save, so the flag does not
     * tell the two apart.
     */
    @OnClick(R.id.btn_break)
    public void goMain(View view) {
        PreferenceStore.putValue("key_already_set", true);
        openActivity(MainActivity.class);
        finish();
    }

    // Passes only while at least one service type is selected
    private <T> Func1<T, Boolean> checkSelectionFilter(final boolean showMsg) {
        return o -> validateSelection(showMsg, o);
    }

    /**
     * The value passed in is ignored, and the result depends only on types. showMsg is true for
     * agree clicks and false for selection updates, so only a click shows the hint.
     */
    private Boolean validateSelection(boolean showMsg, Object nil) {
        boolean hasSelect = types != null && !types.isEmpty();
        if (!hasSelect && showMsg) AppUtils.showToast("请先选择服务类型");
        return hasSelect;
    }

    private void loadTypeGroups() {
        fetchTypeGroups();
    }

    @Override
    protected void onRetry() {
        fetchTypeGroups();
    }

    private void fetchTypeGroups() {
        // showLoadingState runs on subscribe, results are handled on the main thread, and
        // bindToLifecycle ties the request to the activity's lifecycle.
        ForHelpRepository.getTypeGroups()
                .doOnSubscribe(this::showLoadingState)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onTypeGroupsLoaded, this::onTypeGroupsError);
    }

    private void onTypeGroupsLoaded(List<UniversalTypeGroup> data) {
        showContentView();
        buildTypeGroupViews(data);
    }

    private void onTypeGroupsError(Throwable error) {
        showErrorState();
        LogUtils.d(error);
    }

    private void buildTypeGroupViews(List<UniversalTypeGroup> typeGroups) {
        final List<TypeGroupView> list = new ArrayList<>();
        for (final UniversalTypeGroup typeGroup : typeGroups) {
            final TypeGroupView view = new TypeGroupView(getContext());
            int color = R.color.global_news;
            // The color follows the group's parsed kind and stays the news color for any kind not
            // listed.
            switch (TypeGroup.parser(typeGroup.getType())) {
                case SKILL: color = R.color.global_skill; break;
                case SHOP: color = R.color.global_shop; break;
                case NEWS: color = R.color.global_news; break;
            }
            view.bind(typeGroup, ContextCompat.getColor(this, color));
            mLayoutServiceType.addView(view);
            list.add(view);

            // Every listener shares list, so selecting in one group deselects all the others and
            // only one group holds a selection.
            view.setOnSelectTypeListener(new SelectTypeListener() {
                @Override
                public void onGroupSelected(final UniversalTypeGroup selectedGroup) {
                    for (TypeGroupView view : list) {
                        // The check compares by reference, so the selected group's own view is
                        // left as it is.
                        if (view.getTypeGroup() != selectedGroup) view.deselect();
                    }
                }

                @Override
                public void onTypesSelected(List<UniversalType> selectedTypes) {
                    // The whole selection is replaced, so types holds only what the last reporting
                    // group chose.
                    types = selectedTypes;
                    LogUtils.d(selectedTypes);
                    // Runs the same check as the click filter but without a toast, then recolors
                    // the agree button with the result; an empty list gives the second color.
                    Observable.just(0).map(checkSelectionFilter(false)).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(valid -> onSelectionChanged(valid));
                }

                private void onSelectionChanged(Boolean valid) {
                    updateAgreeButton(valid);
                }
            });
        }

        // The first group is selected only after every view has its listener attached. With no
        // groups, nothing is selected.
        if (!list.isEmpty()) list.get(0).select();
    }

    private void updateAgreeButton(boolean enable) {
        // Only the text color changes, not the enabled state; clicks are still gated by the filter
        // in onCreate.
        mBtnAgree.setTextColor(enable ? getResources().getColor(R.color.material_blue_100) : getResources().getColor(R.color.material_blue_300));
    }

}
