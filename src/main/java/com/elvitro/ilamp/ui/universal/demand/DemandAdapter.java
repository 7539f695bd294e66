/*
 * Binds demand rows into a multi-type list, chooses each row's layout by picture count, and
 * reports taps to an OnDemandSelectedListener. getItemType picks the three-picture layout when a
 * demand has at least three seek URLs, and the single-picture layout otherwise. convertItem then
 * fills the tag, deposit label, owner and pictures for that layout. The owner is anonymous for a
 * non-news demand without a deposit; otherwise an asynchronous user lookup runs, and its
 * Subscription is kept as a tag keyed by R.id.tv_username so a later bind can cancel it.
 * UserInfoCallback and ErrorCallback hand lookup results to bindUserInfo and bindUserError, and
 * DemandClickListener routes clicks to onItemClick.
 */
package com.elvitro.ilamp.ui.universal.demand;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseMultiTypeAdapter;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RoundButton;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DemandAdapter extends BaseMultiTypeAdapter<Demand> {

  private OnDemandSelectedListener listener;

  /**
   * Starts with no data; the list is expected to be supplied later through the base adapter.
   */
  public DemandAdapter(OnDemandSelectedListener listener) {
    this(null, listener);
  }

  public DemandAdapter(List<Demand> data, OnDemandSelectedListener listener) {
    super(data);
    this.listener = listener;
  }

  /**
   * viewType is ignored. Example: a null or empty list, or one or two URLs, gives the one-image
   * layout; three or more give the three-image layout.
   */
  @Override protected int getItemType(int viewType, Demand entity) {
    int imgCount;
    List<Demand.SeekUrlEntity> urls = entity.getSeekUrl();
    if (ValueUtils.isEmpty(urls)) {
      imgCount = 0;
    } else {
      imgCount = urls.size();
    }

    if (imgCount >= 3) {
      return R.layout.item_universal_list_three_img; // 3 imgs
    } else {
      return R.layout.item_universal_list_one_img; // 1 img
    }
  }

  @Override protected void convertItem(b_2 holder, Demand entity, int layoutRes) {
    holder.a(R.id.tv_content, entity.getContent());
    RoundButton tag = (RoundButton) holder.a(R.id.tv_tag);
    RoundButton deposit = (RoundButton) holder.a(R.id.tv_deposit);

    TypeGroup serviceType = TypeGroup.parser(entity.getType());
    tag.setText(serviceType.getName());
    int tagColor;
    // SKILL tags are yellow; every other type is red.
    switch (serviceType) {
      case SKILL:
        tagColor = R.color.material_yellow_900;
        break;
      default:
        tagColor = R.color.material_red_500;
        break;
    }
    tag.setSolidColor(ContextCompat.getColor(getAppContext(), tagColor));

    // Visibility is reset first because a reused row may have been left invisible by an earlier
    // demand.
    deposit.setVisibility(View.VISIBLE);
    // News demands always show the "悬赏" label. Other types show "定金" but hide it when the deposit
    // is zero or less, and INVISIBLE keeps its space so the row does not shift.
    switch (serviceType) {
      case NEWS:
        deposit.setText("悬赏");
        break;
      default:
        deposit.setText("定金");
        if (entity.getDeposit() <= 0.00) {
          deposit.setVisibility(View.INVISIBLE);
        }
        break;
    }

    // A lookup started for an earlier demand bound to this reused row must not write into it.
    Object previousLookup = holder.a().getTag(R.id.tv_username);
    if (previousLookup instanceof Subscription) ((Subscription) previousLookup).unsubscribe();

    // The anonymous branch stores no new tag; the old one is already unsubscribed, and
    // unsubscribing it again on a later bind does nothing.
    if (serviceType != TypeGroup.NEWS && entity.getDeposit() <= 0.00) {
      PictureUtils.loadImageSized(null, R.drawable.ic_default_user_portrait,
          (ImageView) holder.a(R.id.iv_portrait));
      holder.a(R.id.tv_username, "[匿名]");
    } else {
      // The Subscription returned by subscribe is kept so the next bind of this row can cancel a
      // lookup that is still running.
      holder.a().setTag(R.id.tv_username,
          FriendRepository.findUser(entity.getPhone()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(UserInfoCallback.create(holder), ErrorCallback.create(holder)));
    }

    // The three-image case reads indexes 0 to 2 and relies on getItemType choosing this layout
    // only when there are at least three URLs.
    switch (layoutRes) {
      case R.layout.item_universal_list_three_img:
        PictureUtils.loadImageFromString(entity.getSeekUrl().get(0).getImage(),
            (ImageView) holder.a(R.id.iv_img1));
        PictureUtils.loadImageFromString(entity.getSeekUrl().get(1).getImage(),
            (ImageView) holder.a(R.id.iv_img2));
        PictureUtils.loadImageFromString(entity.getSeekUrl().get(2).getImage(),
            (ImageView) holder.a(R.id.iv_img3));
        break;
      case R.layout.item_universal_list_one_img:
        // Example: with no URLs, a SKILL demand shows the skill placeholder, a NEWS demand the
        // news one, and every other type the shop image.
        int placeholder;
        switch (serviceType) {
          case SKILL:
            placeholder = R.drawable.img_demand_skill;
            break;
          case NEWS:
            placeholder = R.drawable.img_demand_news;
            break;
          default:
            placeholder = R.drawable.img_demand_shop;
            break;
        }
        ImageUtils.display(!ValueUtils.isEmpty(entity.getSeekUrl())
                ? entity.getSeekUrl().get(0).getImage() : null, (ImageView) holder.a(R.id.iv_img),
            -1, placeholder);
        break;
    }

    // A fresh listener captures this demand on each bind, so a reused row reports the demand bound
    // to it last.
    holder.a().setOnClickListener(DemandClickListener.create(this, entity));
  }

  /**
   * The listener from the constructor is called without a null check, so it must be non-null.
   */
  void onItemClick(Demand entity, View view) {
    listener.onDemandSelected(entity);
  }

  /**
   * Static so the lookup callbacks need only the holder, not the adapter.
   */
  static void bindUserInfo(b_2 holder, ResultsUserBean user) {
    String username = user.getUserName();
    if (ValueUtils.isEmpty(username)) username = " - ";

    ImageUtils.display(user.getHeadPic(), (ImageView) holder.a(R.id.iv_portrait),
        -1, R.drawable.ic_default_user_portrait);
    holder.a(R.id.tv_username, username);
  }

  /**
   * A failed lookup shows the default portrait and " - ".
   */
  static void bindUserError(b_2 holder, Throwable error) {
    Logger.d(error);
    PictureUtils.loadImageSized(null, R.drawable.ic_default_user_portrait,
        (ImageView) holder.a(R.id.iv_portrait));
    holder.a(R.id.tv_username, " - ");
  }

  /**
   * Implemented by whoever owns the list, to react to a tapped demand.
   */
  public interface OnDemandSelectedListener {
    void onDemandSelected(Demand entity);
  }
}
