/*
 * Shows the signed-in user's cashbox summary: avatar, nickname, income, pay and balance amounts,
 * and a usage date. onCreate inflates the layout, binds the views, fills the header from the user
 * session and then subscribes to the cashbox info stream. The screen shows a loading state until
 * that stream ends and then shows the content. A failed load logs the error, shows a toast and
 * closes the screen; a tap on the notes area opens NotesActivity.
 */
package com.elvitro.ilamp.ui.cashbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.CashboxInfo;
import com.elvitro.ilamp.data.repository.CashboxRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;
import com.elvitro.ilamp.ui.widget.RoundImageView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MainActivity extends BaseActivity {

    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @Bind(R.id.view_split_title)
    View mViewSplitTitle;
    @Bind(R.id.iv_portrait)
    RoundImageView mIvPortrait;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.iv_app_logo)
    ImageView mIvAppLogo;
    @Bind(R.id.layout_money)
    LinearLayout mLayoutMoney;
    @Bind(R.id.tv_date_name)
    TextView mTvDateName;
    @Bind(R.id.layout_card)
    PercentRelativeLayout mLayoutCard;
    @Bind(R.id.view_split_btns)
    View mViewSplitBtns;
    @Bind(R.id.layout_notes)
    RelativeLayout mLayoutNotes;
    @Bind(R.id.tv_date_value)
    TextView mTvDateValue;
    @Bind(R.id.tv_income_money)
    TextView mTvIncomeMoney;
    @Bind(R.id.tv_pay_money)
    TextView mTvPayMoney;
    @Bind(R.id.tv_balance_money)
    TextView mTvBalanceMoney;
    @Bind(R.id.layout_help)
    RelativeLayout layoutHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashbox_main);

        // This must follow setContentView, because the binder looks the views up in the content
        // just set. It must also come before the calls below, which write to the bound fields.
        ButterKnife.bind(this);
        hideStateView();
        enableEmptyStateClick();
    }

    private void hideStateView() {
        // The session user supplies both the avatar URI and the nickname, read from the
        // application object.
        UserBean user = ((ILampApplication) getApplication()).getUserSession();
        PictureUtils.loadImageFromUri(((ILampApplication) getApplication()).getUserSession().getAvatarUri(), mIvPortrait);
        mTvNickname.setText(user.getNickname());
        // observeOn moves the result and error callbacks to the main thread so they can touch
        // views. doOnTerminate runs on both success and error, so the loading state gives way to
        // the content either way.
        CashboxRepository.getCashboxInfo()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingState())
                .doOnTerminate(() -> showContentView())
                .subscribe(info -> showInfo(info), e -> logError(e));
    }

    private void showInfo(CashboxInfo info) {
        Logger.log(info);
        // Amounts are scaled by 100 and rounded before formatting, e.g. 12.345 becomes 1234.5 and
        // rounds to 1235. Only income goes through Math.abs, so an income of -50.5 shows as 5050,
        // while a negative pay or balance keeps its sign.
        mTvIncomeMoney.setText(PriceFormatter.formatThousands(Math.abs(Math.round(info.getIncomeMoney() * 100))));
        mTvPayMoney.setText(PriceFormatter.formatThousands(Math.round(info.getPayMoney() * 100)));
        mTvBalanceMoney.setText(PriceFormatter.formatThousands(Math.round(info.getBalanceMoney() * 100)));
        // A use time of zero or below counts as no date and shows the dash placeholder; a positive
        // value is formatted as year/month/day.
        if (info.getUseTime() > 0)
            mTvDateValue.setText(DateUtils.formatDate(info.getUseTime(), "yyyy/MM/dd"));
        else
            mTvDateValue.setText("--/--/--");
    }

    private void logError(Throwable e) {
        Logger.log(e);
        AppUtils.showToast("");
        // Any load failure ends the activity after the toast.
        finish();
    }

    private void enableEmptyStateClick() {
        // Each click on the notes layout emits an event that opens NotesActivity; the emitted
        // value carries nothing and is ignored.
        com.jakewharton.rxbinding.view.RxView.clicks(mLayoutNotes).subscribe(v -> openNotes(v));
    }

    private void openNotes(Void v) {
        // startActivityOf is the base activity's helper for launching a screen by its class.
        startActivityOf(NotesActivity.class);
    }
}
