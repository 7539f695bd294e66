/*
 * Runs a one-to-one voice call screen for the CallEvent passed in the launching intent. onCreate
 * reads the event, sets the tip text and buttons by call direction, loads the other party's name
 * and portrait, and registers with CallManager, which onDestroy undoes. Accept and hang-up clicks
 * forward the event's call id to CallManager. Call events either finish the screen, reuse the
 * hang-up path, or start a per-second duration counter once answered.
 */
package com.elvitro.ilamp.ui.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.repository.UserRemoteRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.TimeFormatUtils;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;
import com.valtetro.call.audio.CallEvent;
import com.valtetro.call.audio.CallEventListener;
import com.valtetro.call.audio.CallManager;
import com.valtetro.call.audio.core.CallLog;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.concurrent.TimeUnit;

/**
 * 语音通话
 */
public class AudioCallActivity extends BaseActivity implements CallEventListener {

    @Bind(R.id.iv_portrait)
    RoundImageView mIvPortrait;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_tips)
    TextView mTvTips;
    @Bind(R.id.iv_hang)

    RoundImageView mIvHang;
    @Bind(R.id.iv_accept)
    RoundImageView mIvAccept;
    @Bind(R.id.layout_btns)
    PercentLinearLayout mLayoutBtns;
    @Bind(R.id.tv_time)
    TextView mTvTime;

    /**
     * Set only from the intent in onCreate, and every later method reads its call id or user id
     * from it, so the screen finishes at once when it is absent.
     */
    private CallEvent mCallEvent;

    public static Intent createIntent(CallEvent event) {
        Intent intent = new Intent(AppUtils.getContext(), AudioCallActivity.class);
        // Android requires a new task to start an activity from a non-activity context, such as
        // the application context this intent is built with.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_event", event);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_audio);
        ButterKnife.bind(this);

        mCallEvent = getIntent().getParcelableExtra("extra_event");
        CallLog.debug("mEvent=" + mCallEvent);
        // Returning here skips the profile request and listener registration, so no click or call
        // event can run against a null event.
        if (mCallEvent == null) {
            finish();
            return;
        }

        // Outgoing calls only wait for the other side, so the accept button is hidden and the tip
        // uses small text; any other direction is treated as incoming, with a large tip and a
        // visible accept button.
        if (mCallEvent.getDirection() == CallEvent.Direction.DIAL) {
            mTvTips.setText("正在等待对方接听…");
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.material_text_size_small));
            mIvAccept.setVisibility(View.GONE);
        } else {
            mTvTips.setText("从我的神灯来电");
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.material_text_size_large));
            mIvAccept.setVisibility(View.VISIBLE);
        }
        mIvAccept.setOnClickListener(this::onAcceptClick);
        mIvHang.setOnClickListener(this::onHangUpClick);

        // The profile result is delivered on the main thread so the views can be set, and
        // bindToLifecycle drops it if the screen goes away first.
        UserRemoteRepository.getUserInfo(mCallEvent.getUserId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showCallerProfile,
                        AudioCallActivity::onProfileError);
        CallManager.addListener(this);
    }

    /**
     * 接听
     */
    private void onAcceptClick(View v) {
        CallManager.accept(mCallEvent.getCallId());
        // Hiding the button after accepting keeps the same call from being accepted a second time.
        mIvAccept.setVisibility(View.GONE);
    }

    /**
     * 挂断
     */
    private void onHangUpClick(View v) {
        CallManager.hangUp(mCallEvent.getCallId());
        AppUtils.showToast("通话结束");
        finish();
    }

    private void showCallerProfile(ResultsUserBean usersBean) {
        ImageUtils.display(usersBean.getHeadPic(), mIvPortrait);
        mTvName.setText(usersBean.getUserName());
    }

    private static void onProfileError(Throwable t) {
        LogUtils.debug(t);
        AppUtils.showToast("获取对方资料失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CallManager.removeListener(this);
    }

    @Override
    public void onCallEvent(final CallEvent event) {
        switch (event.getEventType()) {
            case FAILED:
                // A failure goes through the hang-up click, so it hangs up this call id, shows the
                // end toast and finishes.
                mIvHang.performClick();
                break;
            case FINISH:
                finish();
                break;
            case ANSWERED:
                mTvTips.setText("");
                // 每秒刷新一次通话时长
                rx.Observable.interval(1L, TimeUnit.SECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.newThread())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(this::updateDuration,
                                LogUtils::debug);
                break;

            default:
                LogUtils.debug(event);
                break;
        }
    }

    /**
     * The interval emits 0 after the first second, then 1, 2 and so on, so the fifth tick passes 4
     * and shows 4000 ms, one second behind the time since answering.
     */
    private void updateDuration(Long aLong) {
        LogUtils.debug(aLong);
        mTvTime.setText(TimeFormatUtils.formatDuration(aLong * 1000));
    }
}
