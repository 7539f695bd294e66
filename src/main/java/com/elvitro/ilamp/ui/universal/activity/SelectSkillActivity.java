/*
 * Screen where the user picks service types, sets the push and user-info toggles and saves them,
 * or skips. The view-state hook loads type groups into ServiceTypeView rows and fetches the
 * real-name status; selecting types stores them in serviceTypes, which both tints the agree button
 * and gates the save tap. Saving or skipping stores key_already_set, opens MainActivity and
 * finishes, and isAlreadySet reads that flag.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedProgressActivity;
import com.elvitro.ilamp.ui.universal.selection.SelectTypeListener;
import com.elvitro.ilamp.ui.universal.selection.ServiceTypeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 选择服务类型等等
 */

public class SelectSkillActivity extends BaseActivity {

    @Bind(R.id.layoutServiceType)
    LinearLayout mLayoutServiceType;
    @Bind(R.id.btn_break)
    Button mBtnBreak;
    @Bind(R.id.btn_agree)
    Button mBtnAgree;
    // 实名认证
    @Bind(R.id.layout_realname)
    RelativeLayout mLayoutRealname;
    @Bind(R.id.tv_realname_status)
    TextView mTvRealnameStatus;
    // 接收推送
    @Bind(R.id.tgl_receive_push)
    ToggleButton mTglReceivePush;
    // 公开用户信息
    @Bind(R.id.tgl_open_user_info)
    ToggleButton mTglOpenUserInfo;

    /**
     * Last list reported by onTypesSelected, null until a selection arrives; saving sends at most
     * its first three entries.
     */
    List<UniversalType> serviceTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universalwindow_select_skill);
        ButterKnife.bind(this);

        // Taps pass only while serviceTypes is non-empty; each runs a save, and a failed save is
        // logged, the content view restored and the error turned into an empty stream so the click
        // subscription stays alive for later taps.
        RxView.clicks(mBtnAgree)
                .filter(makeTypeFilter(true))
                .flatMap(aVoid -> buildSaveObservable(aVoid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> {
                            logSaveError(e);
                            showContentView();
                        })
                        .onErrorResumeNext(Observable.<String>empty()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsSaved, SelectSkillActivity::logSaveError, this::showContentView);
    }

    /**
     * Shows loading before building the request. Type and first id come from entry 0, later ids
     * fall back to -1: a two-entry list sends ids a, b, -1. serviceTypes must be non-empty, which
     * the click filter ensures.
     */
    Observable<String> buildSaveObservable(Void aVoid) {
        // 显示出提交进度
        showLoadingState();
        return CategoryRepository.saveServiceSettings(
                serviceTypes.get(0).getType(), // 第一个肯定是有的
                serviceTypes.get(0).getId(),
                serviceTypes.size() >= 2 ? serviceTypes.get(1).getId() : -1,
                serviceTypes.size() >= 3 ? serviceTypes.get(2).getId() : -1,
                mTglReceivePush.isChecked(),
                mTglOpenUserInfo.isChecked());
    }

    /**
     * The returned user id is unused; setting the flag makes isAlreadySet true.
     */
    private void onSettingsSaved(String userId) {
        // 保存成功，跳转下个阶段
        PreferenceStore.putValue("key_already_set", true);
        AppUtils.showToast("已保存设置");
        startActivityOf(MainActivity.class);
        finish();
    }

    /**
     * Static so it serves both the outer subscribe and the inner doOnError as a method reference.
     */
    static void logSaveError(Throwable e) {
        Logger.d(e);
        AppUtils.showToast("保存失败，请重试");
    }

    /**
     * Sets the same flag as a save but stores no settings, so isAlreadySet cannot tell a skip from
     * a save.
     */
    @OnClick(R.id.btn_break)
    public void goMain(View nil) {
        // 放弃，跳转下个阶段
        PreferenceStore.putValue("key_already_set", true);
        startActivityOf(MainActivity.class);
        finish();
    }

    /**
     * Reads serviceTypes when called, not when built. With showAlert true a failed check also
     * toasts a prompt; the selection path passes false to stay quiet.
     */
    private <T> Func1<T, Boolean> makeTypeFilter(final boolean showAlert) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                if (serviceTypes == null || serviceTypes.isEmpty()) {
                    if (showAlert) {
                        AppUtils.showToast("请先选择服务类型");
                    }
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    protected void initViewState() {
        enableStateClick();
        enableEmptyStateClick();
    }

    /**
     * Retry reloads only the type list; the real-name status is not fetched again.
     */
    @Override
    protected void onRetryClick() {
        enableStateClick();
    }

    /**
     * A failure is only logged, leaving the status text and the row's click handler unset.
     */
    private void enableEmptyStateClick() {
        CategoryRepository.findCertifiedStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindRealnameStatus, throwable -> Logger.d(throwable));
    }

    /**
     * The listener captures this status value, so clicks use it until another status is bound.
     */
    private void bindRealnameStatus(CertifiedStatus certifiedStatus) {
        // 更新状态
        mTvRealnameStatus.setText(certifiedStatus.getMsg());

        // 设置响应事件
        mLayoutRealname.setOnClickListener(view -> onRealnameClick(certifiedStatus, view));
    }

    /**
     * Status values other than these four cases open nothing.
     */
    void onRealnameClick(CertifiedStatus certifiedStatus, View nil) {
        switch (certifiedStatus) {
            case WAIT:
            case SUCCESS:
                // 跳到查看进度界面
                startActivityOf(CertifiedProgressActivity.class);
                break;
            case NONE:
            case FAIL:
                // 跳到通用实名认证界面
                startActivityOf(CertifiedActivity.class);
                break;
        }
    }

    private void enableStateClick() {
        CategoryRepository.listType()
                .doOnSubscribe(this::showLoadingState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceTypesLoaded, this::onLoadError);
    }

    private void onServiceTypesLoaded(List<UniversalTypeGroup> typeGroups) {
        showContentView();
        addServiceTypeViews(typeGroups);
    }

    void onLoadError(Throwable e) {
        showErrorState();
        Logger.d(e);
    }

    /**
     * The views list is shared by every row's listener so each can collapse its siblings; an empty
     * group list adds and expands nothing.
     */
    private void addServiceTypeViews(List<UniversalTypeGroup> typeGroups) {
        final List<ServiceTypeView> views = new ArrayList<>();
        for (UniversalTypeGroup group : typeGroups) {
            final ServiceTypeView stv = new ServiceTypeView(getContext());
            stv.bind(group);
            mLayoutServiceType.addView(stv);

            // 把刚才创建的控件记录下来
            views.add(stv);

            // 添加选中效果
            stv.setOnSelectTypeListener(new SelectTypeListener() {
                @Override
                public void onGroupSelected(UniversalTypeGroup group) {
                    // 选中了某个分组，取消其他分组的选中
                    for (ServiceTypeView view : views) {
                        // Identity comparison: only the row holding this exact group object stays
                        // open, so one group is expanded at a time.
                        if (view.getTypeGroup() != group) {
                            view.collapse();
                        }
                    }
                }

                @Override
                public void onTypesSelected(List<UniversalType> types) {
                    serviceTypes = types;
                    Logger.d(types);

                    // 判断列表是否为空
                    Observable.just(0) // 随便传个参数用来传递回调
                            .map(makeTypeFilter(false))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::setAgreeEnabled);
                }

                // Only recolours the agree button; it stays clickable, since the click filter does
                // the real gating.
                private void setAgreeEnabled(Boolean enable) {
                    setAgreeButtonColor(enable);
                }
            });
        }
        if (!views.isEmpty()) {
            // 选中第一项
            views.get(0).expand();
        }
    }

    private void setAgreeButtonColor(boolean enable) {
        // Enabled uses bule_5890ff, disabled uses material_blue_100.
        mBtnAgree.setTextColor(enable ? getResources().getColor(R.color.bule_5890ff) : getResources().getColor(R.color.material_blue_100));
    }

    /**
     * Checks only that the key exists, not its stored value.
     */
    public static boolean isAlreadySet() {
        return PreferenceStore.contains("key_already_set");
    }

}
