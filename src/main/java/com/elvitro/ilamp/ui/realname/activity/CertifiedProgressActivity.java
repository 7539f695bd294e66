package com.elvitro.ilamp.ui.realname.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.ui.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查看实名认证的审核进度
 */
public class CertifiedProgressActivity extends BaseActivity {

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
        loadStatus();
    }

    @Override
    protected void onRetry() {
        loadStatus();
    }

    private void loadStatus() {
        CategoryRepository.findCertifiedStatus2()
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
            default:
                mTvTips.setText("您还没有提交实名认证");
                break;
        }
    }

    private void onLoadError(Throwable e) {
        Logger.d(e);
        showErrorState();
    }
}
