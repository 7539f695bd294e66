/*
 * Shows one help request passed in through an Intent and lets the user submit a price offer for
 * it. createIntent packs the request under a key that onCreate reads back before bindData fills
 * the views. The poster's name and portrait arrive later from a lookup by phone, and the media
 * area shows either a photo grid or a looping, muted video once its download finishes. The offer
 * amount is kept in the deposit field in fen. It starts from the request's own deposit, is
 * replaced whenever the money input reports a change, and is sent by submitOffer when the send
 * button is tapped.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.api.DownloadApi;
import com.elvitro.ilamp.data.api.OfferApi;
import com.elvitro.ilamp.data.api.UserApi;
import com.elvitro.ilamp.data.remote.model.DownloadModel;
import com.elvitro.ilamp.data.remote.model.OfferResult;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.elvitro.ilamp.data.remote.model.enums.TaskStatus;
import com.elvitro.ilamp.exception.ServiceException;
import com.elvitro.ilamp.error.ErrorUtils;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.widget.GridPhotoView;
import com.elvitro.ilamp.ui.widget.MoneyInputView;
import com.elvitro.ilamp.ui.widget.PlayVideo;
import com.elvitro.ilamp.ui.widget.VideoView;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 需求详情。
 */
public class ToHelpDetailActivity extends BaseActivity {
	@Bind(R.id.iv_user_portrait) RoundImageView mIvUserPortrait;
	@Bind(R.id.tv_username) TextView mTvUsername;
	@Bind(R.id.tv_type) RoundButton mTvType;
	@Bind(R.id.tv_time) TextView mTvTime;
	@Bind(R.id.tv_content) TextView mTvContent;
	@Bind(R.id.tv_send) TextView mTvSend;
	@Bind(R.id.layout_my_offer) RelativeLayout mLayoutMyOffer;
	@Bind(R.id.view_money_input) MoneyInputView mViewMoneyInput;
	@Bind(R.id.tv_title) TextView mTvTitle;
	@Bind(R.id.gpv_photos) GridPhotoView mGpvPhotos;
	@Bind(R.id.video_preview) VideoView mVideoPreview; // Demand video preview view.

	private ToHelp demand; // Entity of demand
	private long deposit; // Money of you want to offer.

	/**
	 * The key "extra_demand" must match the one onCreate reads, and the intent is built from the
	 * application context, not from an activity.
	 */
	public static Intent createIntent(final ToHelp demand) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_demand", demand);
		Intent intent = new Intent(AppUtils.getContext(), ToHelpDetailActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universal_demand_detail);
		// Binding must come after setContentView so that the layout's views exist to be found.
		ButterKnife.bind(this);

		// bindData reads demand at once, so the activity must be started with an intent from
		// createIntent that carries a request.
		demand = getIntent().getParcelableExtra("extra_demand");
		LogUtils.debug(demand);

		bindData();
	}

	private void bindData() {
		mTvType.setText(demand.getTypeName());
		// Results come back on the main thread because both showUser and showUserLoadError update
		// views.
		UserApi.getUserByPhone(demand.getPhone())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showUser, this::showUserLoadError);
		mTvTime.setText(DateUtils.friendlyTimeAgo(demand.getCreateTime()));
		mTvContent.setText(demand.getContent());
		// The request's deposit is multiplied by 100 and rounded to the fen unit that setDeposit
		// uses, so 12.5 becomes 1250.
		deposit = (int) Math.round(demand.getDeposit() * 100.0);
		mViewMoneyInput.setMoney(deposit);
		// From here on, every change in the money input overwrites deposit, so submitOffer sends
		// the latest amount, not the original one.
		mViewMoneyInput.setOnMoneyChangeListener(this::setDeposit);
		mGpvPhotos.setMaxColumn(3);
		mGpvPhotos.setOnGridPhotoListener(new GridPhotoView.OnGridPhotoListener() {
			@Override public void loadPhoto(ImageView imageView, Uri uri) {
				ImageUtils.display(uri, imageView);
			}
		});

		List<ToHelp.SeekUrl> urls = demand.getSeekUrls();
		List<String> pictures = new ArrayList<>();
		// When urls has entries, their URL strings are copied in order into pictures for the grid.
		if (!StringUtils.isEmpty(urls)) {
			for (ToHelp.SeekUrl url : urls) {
				pictures.add(url.getUrl());
			}
		}
		LogUtils.debug(pictures);

		// Show pictures or video.
		if (demand.getContentType().getCode() != ContentType.VIDEO.getCode()) {
			mGpvPhotos.setVisibility(View.VISIBLE);
			mVideoPreview.setVisibility(View.GONE);
			mGpvPhotos.setPhotos(pictures);
		} else {
			mVideoPreview.setVisibility(View.VISIBLE);
			mGpvPhotos.setVisibility(View.GONE);
			String url = urls.get(0).getUrl();
			DownloadApi.download(url)
					.observeOn(AndroidSchedulers.mainThread())
					.compose(bindToLifecycle())
					.subscribe(this::playDownloadedVideo, e -> AppUtils.showToast(ErrorUtils.getMessage(e)));
		}
		mTvSend.setOnClickListener(this::submitOffer);
	}

	// Show user portrait and username.
	private void showUser(final com.elvitro.ilamp.ui.resultsBean.ResultsUserBean user) {
		LogUtils.debug(user);
		String username = user.getUserName();
		if (StringUtils.isEmpty(username)) {
			// An empty user name is shown as " - ", the same placeholder the error path uses.
			username = " - ";
		}
		ImageUtils.display(user.getHeadPic(), mIvUserPortrait, -1, R.drawable.ic_default_user_portrait);
		mTvUsername.setText(username);
	}

	// Failed to show user portrait and username.
	private void showUserLoadError(Throwable e) {
		LogUtils.debug(e);
		// On a failed lookup, the portrait falls back to the default drawable.
		PictureUtils.loadImageSized(null, R.drawable.ic_default_user_portrait, mIvUserPortrait);
		mTvUsername.setText(" - ");
	}

	// Set deposit money, unit fen.
	private void setDeposit(long deposit) {
		this.deposit = deposit;
	}

	private void playDownloadedVideo(final DownloadModel downloadModel) {
		// Statuses other than FINISH are ignored, so playback is set up only once the file is at
		// the model's target.
		if (downloadModel.getStatus() == TaskStatus.FINISH) {
			mVideoPreview.setOnClickListener(view -> playVideoFile(downloadModel, view));
			mVideoPreview.setVideoURI(Uri.fromFile(downloadModel.getTarget()));
			// Restarting on completion makes the preview loop, and muting on prepare keeps it
			// silent. A tap hands the same file to PlayVideo for normal playback.
			mVideoPreview.setOnCompletionListener(this::resumeVideo);
			mVideoPreview.setOnSystemUiVisibilityChangeListener(this::onUiVisibilityChange);
			mVideoPreview.setOnPreparedListener(ToHelpDetailActivity::muteVideo);
			mVideoPreview.start();
		}
	}

	private void resumeVideo(IMediaPlayer mp) {
		mVideoPreview.start();
	}

	private void onUiVisibilityChange(int visibility) {
		// Any system UI visibility value other than fully visible releases the preview's player.
		if (visibility != View.SYSTEM_UI_FLAG_VISIBLE) {
			mVideoPreview.releasePlayer();
		}
	}

	private static void muteVideo(IMediaPlayer mp) {
		mp.setVolume(0.0f, 0.0f);
	}

	static void playVideoFile(final DownloadModel downloadModel, View view) {
		PlayVideo.play(downloadModel.getTarget());
	}

	/**
	 * 提交报价.
	 *
	 * @param view 当前点击的按钮.
	 */
	private void submitOffer(View view) {
		// The loading indicator is shown on subscribe and hidden on terminate, which covers both
		// success and error.
		String primaryId = demand.getPrimaryId();
		OfferApi.offer(primaryId, deposit)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::showLoading)
				.doOnTerminate(this::hideLoading)
				.subscribe(ToHelpDetailActivity::onOfferSuccess, ToHelpDetailActivity::onOfferError);
	}

	private static void onOfferSuccess(OfferResult result) {
		LogUtils.debug(result);
		AppUtils.showToast("报价成功");
	}

	private static void onOfferError(Throwable e) {
		LogUtils.debug(e);
		// Service error code 10001 gets its own toast saying an offer was already submitted. Every
		// other error, including other service codes, shows the message from ErrorUtils.
		if (e instanceof ServiceException) {
			ServiceException error = (ServiceException) e;
			if (error.getCode() == 10001) {
				AppUtils.showToast("已报价，不能重复提交");
				return;
			}
		}
		AppUtils.showToast(ErrorUtils.getMessage(e));
	}

}
