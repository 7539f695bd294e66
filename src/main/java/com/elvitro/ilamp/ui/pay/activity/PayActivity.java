/*
 * Shows a payment screen for one order and runs an Alipay payment when the confirm button is
 * tapped. Another screen builds the launch Intent with createIntent. onCreate reads the same
 * extras back into fields, fills the views from them and from the user session, then wires the
 * button. Each tap asks PayRepository for an order string, hands it to the Alipay PayTask and
 * parses the reply into a PayResult. On success the screen finishes; otherwise it shows the status
 * text.
 */
package com.elvitro.ilamp.ui.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.enums.PayMode;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;
import com.elvitro.ilamp.data.repository.PayRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.pay.entity.PayResult;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;
import com.elvitro.ilamp.ui.widget.RoundButton;
import com.elvitro.ilamp.ui.widget.RoundImageView;
import com.alipay.sdk.app.PayTask;

public class PayActivity extends BaseActivity{

    @Bind(R.id.iv_user_portrait)
    RoundImageView mIvUserPortrait;
    @Bind(R.id.btn_tag)
    RoundButton mBtnTag;
    @Bind(R.id.btn_type)
    RoundButton mBtnType;
    @Bind(R.id.tv_username)
    TextView mTvUsername;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    @Bind(R.id.layout_info)
    RelativeLayout mLayoutInfo;
    @Bind(R.id.iv_paymode_alipay)
    ImageView mIvPaymodeAlipay;
    @Bind(R.id.iv_paymode_cashbox)
    ImageView mIvPaymodeCashbox;
    @Bind(R.id.tv_cashbox_title)
    TextView mTvCashboxTitle;
    @Bind(R.id.btn_ok)
    RoundButton mBtnOk;
    @Bind(R.id.tv_sn)
    TextView mTvSn;

    /**
     * Launch values copied from the Intent once in onCreate; hideStateView and the tap pipeline
     * read them afterwards.
     */
    private String primaryId;
    private PaySource paySource;
    private long payMoney;
    private String payTypeGroup;
    private UniversalType payTypeDetail;

    /**
     * The extra keys here must match the ones read in onCreate. The PaySource travels as a
     * Serializable under extra_pay_source, and the UniversalType as a Parcelable, matching the
     * getters used to read them back.
     */
    public static Intent createIntent(String primaryId, PaySource payMode, long money, String payTypeGroup, UniversalType payTypeDetail){
        Intent intent = new Intent(AppUtils.getContext(), PayActivity.class);
        intent.putExtra("extra_primary_id", primaryId);
        intent.putExtra("extra_pay_source", payMode);
        intent.putExtra("extra_pay_money", money);
        intent.putExtra("extra_pay_type_group", payTypeGroup);
        intent.putExtra("extra_pay_type_detail", payTypeDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_paymain);
        // Binding needs the inflated layout, so it must follow setContentView; hideStateView below
        // relies on the bound fields being set.
        ButterKnife.bind(this);
        primaryId = getIntent().getStringExtra("extra_primary_id");
        paySource = (PaySource) getIntent().getSerializableExtra("extra_pay_source");
        // A missing money extra reads as 0.
        payMoney = getIntent().getLongExtra("extra_pay_money", 0);
        payTypeGroup = getIntent().getStringExtra("extra_pay_type_group");
        payTypeDetail = getIntent().getParcelableExtra("extra_pay_type_detail");
        // Runs only after all extras are read, because it displays payMoney, primaryId and the
        // type names.
        hideStateView();
        enableEmptyStateClick();
    }

    /**
     * Fills the header and button texts from the launch values, plus the session user's name and
     * portrait; the "" + prefix turns each value into a String for setText.
     */
    private void hideStateView(){
        mBtnOk.setText(""+ PriceFormatter.formatTwoDecimals(payMoney));
        mTvSn.setText(""+primaryId);
        mTvMoney.setText(""+ PriceFormatter.formatPlain(payMoney));
        mBtnTag.setText(payTypeGroup);
        mBtnType.setText(payTypeDetail.getName());
        mTvUsername.setText(((ILampApplication)getApplication()).getUserSession().getUsername());
        PictureUtils.loadImageFromString(((ILampApplication)getApplication()).getUserSession().getHeadPic(), mIvUserPortrait);
    }

    /**
     * Chain per tap: the click becomes an order request, each order string emitted is passed to
     * payWithAlipay, and results are delivered on the main thread. Of the two subscribeOn calls,
     * the one nearer the click source decides where the listener is attached, the main thread, as
     * view listeners require. Order errors swallowed in createPayObservable never reach the final
     * handler. Any other error, such as one thrown in payWithAlipay, goes to handlePayError and
     * ends the subscription, after which taps start no payment.
     */
    private void enableEmptyStateClick(){
        // On click: create the order, pay it with Alipay and show the result
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnOk).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).flatMap(this::createPayObservable).map(this::payWithAlipay).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handlePayResult, PayActivity::handlePayError);
    }

    /**
     * The Void click value is ignored; doOnSubscribe switches to the loading state as soon as the
     * request is subscribed, before any order data arrives.
     */
    private rx.Observable<String> createPayObservable(Void aVoid) {
        // A failed order ends this tap only: the content comes back and the button is still watched.
        return PayRepository.pay(primaryId, PayMode.ALIPAY, paySource).doOnSubscribe(()->showLoadingState())
                .doOnError(t -> { showContentView(); handlePayError(t); })
                .onErrorResumeNext(rx.Observable.empty());
    }

    /**
     * Restores the content view once an order string arrives. It then passes the string to the
     * Alipay SDK's PayTask, built with this Activity, and converts the returned map with
     * PayResult.parse.
     */
    private PayResult payWithAlipay(String payStr){
        showContentView();
        return PayResult.parse(new PayTask(this).payV2(payStr, true));
    }

    /**
     * Status OK shows a toast and closes the screen. Every other status keeps the screen open and
     * shows that status's describe() text, so the user can tap again.
     */
    private void handlePayResult(PayResult result){
        Logger.d(result);
        if(result.getStatus() == PayResult.Status.OK){
            AppUtils.showToast("");
            finish();
        }else{
            AppUtils.showToast(result.getStatus().describe());
        }
    }

    /**
     * Static so it can serve both as the subscriber's error callback and inside
     * createPayObservable without an instance; it logs the throwable and shows a toast.
     */
    private static void handlePayError(Throwable t){
        Logger.d(t);
        AppUtils.showToast("");
    }
}
