/*
 * Shows the verification status and a tip for it. When opened through createIntent with a status,
 * that status is shown directly. Otherwise, and on retry, the status is fetched from
 * CategoryRepository, using the base class's loading, content and error states.
 */
package com.elvitro.ilamp.ui.realname.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.ui.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查看实名认证的审核进度；刚提交时带着提交返回的状态打开
 */
public class CertifiedProgressActivity extends BaseActivity {

    public static Intent createIntent(CertifiedStatus status) {
        Intent intent = new Intent(AppUtils.getContext(), CertifiedProgressActivity.class);
        // The enum goes in as a Serializable extra under "extra_status", and initViewState reads
        // it back from there.
        intent.putExtra("extra_status", status);
        return intent;
    }

    private TextView mTvStatus;
    private TextView mTvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_certified_progress);

        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initViewState() {
        // 认证状态有缓存，刚提交时以提交返回的状态为准
        CertifiedStatus submitted = (CertifiedStatus) getIntent().getSerializableExtra("extra_status");
        // Null when the screen was opened without a status, e.g. not right after a submit.
        if (submitted != null) {
            showStatus(submitted);
        } else {
            loadStatus();
        }
    }

    @Override
    protected void onRetry() {
        loadStatus();
    }

    private void loadStatus() {
        // The loading state is shown on subscribe, before the request is made.
        CategoryRepository.findCertifiedStatus()
                .doOnSubscribe(this::showLoadingState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStatus, this::onLoadError);
    }

    private void showStatus(CertifiedStatus status) {
        showContentView();
        mTvStatus.setText(status.getMsg());
        switch (status) {
            case WAIT:
                mTvTips.setText("资料已提交，请耐心等待审核");
                break;
            case SUCCESS:
                mTvTips.setText("您已通过实名认证");
                break;
            case FAIL:
                mTvTips.setText("审核未通过，请重新提交认证资料");
                break;
            // Covers every other status value with the "not yet submitted" tip.
            default:
                mTvTips.setText("您还没有提交实名认证");
                break;
        }
    }

    private void onLoadError(Throwable e) {
        Logger.d(e);
        // Shows the error state, from which onRetry fetches the status again.
        showErrorState();
    }
}
