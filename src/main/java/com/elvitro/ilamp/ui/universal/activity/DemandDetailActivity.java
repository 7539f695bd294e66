/*
 * Shows one demand received through the intent and lets the user submit a price offer for it.
 * newIntent stores the demand as a serializable extra. onCreate reads it back before hideStateView
 * fills every view from it. The owner's portrait and name are shown as anonymous for a non-news
 * demand with no deposit; otherwise they come from an asynchronous user lookup on the main thread.
 * The offer amount is kept in cents in amountCents, seeded from the deposit and later replaced
 * through setAmount. submitOffer sends it with the demand's primary id, and onOfferSuccess and
 * onOfferError turn the outcome into toasts.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.exception.ServiceException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;
import com.elvitro.ilamp.ui.widget.MoneyInputView;
import com.elvitro.ilamp.ui.widget.RoundButton;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;

import rx.android.schedulers.AndroidSchedulers;

public class DemandDetailActivity extends BaseActivity {

  /**
   * The key "extra_demand" must match the one onCreate reads; the demand must be Serializable to
   * travel in the Bundle.
   */
  public static Intent newIntent(Demand entity) {
    Bundle args = new Bundle();
    args.putSerializable("extra_demand", entity);

    Intent intent = new Intent(AppUtils.getContext(), DemandDetailActivity.class);
    intent.putExtras(args);

    return intent;
  }

  @Bind(R.id.iv_user_portrait) RoundImageView mIvUserPortrait;
  @Bind(R.id.tv_username) TextView mTvUsername;
  @Bind(R.id.tv_tag) RoundButton mTvTag;
  @Bind(R.id.tv_service_type) RoundButton mTvServiceType;
  @Bind(R.id.tv_time) TextView mTvTime;
  @Bind(R.id.tv_demand_content) TextView mTvDemandContent;
  @Bind(R.id.tv_send) TextView mTvSend;
  @Bind(R.id.layout_my_offer) RelativeLayout mLayoutMyOffer;
  @Bind(R.id.tv_deposit) TextView mTvDeposit;
  @Bind(R.id.view_money_input) MoneyInputView mViewMoneyInput;

  private Demand demand;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_universal_demand_detail);
    // Binding has to follow setContentView, since the views are looked up in the inflated layout.
    ButterKnife.bind(this);

    // Callers must start this screen through newIntent: hideStateView dereferences the demand
    // immediately.
    demand = (Demand) getIntent().getSerializableExtra("extra_demand");

    hideStateView();
  }

  /**
   * Fills every view from demand and wires the money input and send button; it runs once per
   * onCreate.
   */
  private void hideStateView() {
    TypeGroup serviceType = TypeGroup.parser(demand.getType());
    mTvTag.setText(serviceType.getName());
    mTvServiceType.setText(demand.getService());
    mTvServiceType.setVisibility(View.GONE);

    // Example: a non-news demand with deposit 0.00 gets the default portrait and "[匿名]" with no
    // network call, while a news demand always looks up its owner by phone.
    if (serviceType != TypeGroup.NEWS && demand.getDeposit() <= 0.00) {
      // The cast picks the Uri overload of display, since a bare null would be ambiguous.
      ImageUtils.display((Uri) null, mIvUserPortrait, -1, R.drawable.ic_default_user_portrait);
      mTvUsername.setText("[匿名]");
    } else {
      // observeOn puts the callbacks on the main thread, where they may touch views.
      FriendRepository.findUser(demand.getPhone()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(DemandUserCallback.create(this), DemandErrorCallback.create(this));
    }

    mTvTime.setText(DateUtils.friendlyTimeAgo(demand.getCreateDate()));
    mTvDemandContent.setText(demand.getContent());
    // deposit is in yuan, the amount is kept in cents
    amountCents = Math.round(demand.getDeposit() * 100);
    // The line above converts yuan to cents with rounding, so 12.5 becomes 1250 and 0.29*100
    // (28.999999999999996 as a double) becomes 29 rather than 28.
    mTvDeposit.setText("￥ " + PriceFormatter.formatPlain(amountCents) + "元");
    // The input starts at the deposit, so an untouched offer equals the deposit amount.
    mViewMoneyInput.setMoney(amountCents);
    mViewMoneyInput.setOnMoneyChangeListener(DemandIdCallback.create(this));
    mTvSend.setOnClickListener(DemandClickListener.create(this));
  }

  /**
   * Written only here and in setAmount, so submitOffer sends the deposit or whatever value
   * setAmount last received.
   */
  private long amountCents;

  /**
   * Shows the looked-up owner; an empty user name is displayed as " - ".
   */
  void showUser(ResultsUserBean user) {
    Logger.d(user);
    String username = user.getUserName();
    if (ValueUtils.isEmpty(username)) username = " - ";
    ImageUtils.display(user.getHeadPic(), mIvUserPortrait, -1, R.drawable.ic_default_user_portrait);
    mTvUsername.setText(username);
  }

  /**
   * A failed lookup leaves the default portrait and " - " instead of the anonymous label.
   */
  final void showUserError(Throwable error) {
    Logger.d(error);
    PictureUtils.loadImageSized(null, R.drawable.ic_default_user_portrait, mIvUserPortrait);
    mTvUsername.setText(" - ");
  }

  void setAmount(long value) {
    amountCents = value;
  }

  /**
   * doOnSubscribe runs when the request is subscribed and doOnTerminate after it completes or
   * errors; the result and error actions come from static factories that take no activity.
   */
  void submitOffer(View view) {
    CategoryRepository.submitOffer(demand.getPrimaryId(), amountCents)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(DemandRefreshCallback.create(this))
        .doOnTerminate(DemandReloadCallback.create(this))
        .subscribe(DemandStringCallback.create(), DemandErrorLogCallback.create());
  }

  /**
   * Static so the success action needs no reference to the activity.
   */
  static void onOfferSuccess(String s) {
    Logger.d(s);
    AppUtils.showToast("报价成功");
  }

  /**
   * Example: code 10001 shows the already-offered toast, 11003 shows the server's own message, and
   * any other code or any non-ServiceException error falls through to the generic retry toast.
   */
  static void onOfferError(Throwable error) {
    Logger.d(error);
    if (error instanceof ServiceException) {
      if (((ServiceException) error).getCode() == 10001) {
        AppUtils.showToast("已报价，不能重复提交");
        return;
      } else if (((ServiceException) error).getCode() == 11003) {
        AppUtils.showToast(((ServiceException) error).getErrorMessage());
        return;
      }
    }
    AppUtils.showToast("报价失败，请稍后重试");
  }
}
