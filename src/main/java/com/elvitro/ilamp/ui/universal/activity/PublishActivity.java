/*
 * Collects a demand for the chosen service type (a description, a deposit in cents, optional
 * gallery photos and the device location) and sends it through CategoryRepository.createDemand
 * when the publish button is clicked. onCreate reads the type and group name from the intent and
 * wires the views, and locating starts from initViewState. Publishing is refused with a toast
 * until a location has arrived. Photo paths accumulate in photoPaths and become files only at
 * publish time. A successful publish with a positive deposit opens PayActivity, and either way the
 * screen then finishes.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.helper.GalleryPicker;
import com.elvitro.ilamp.ui.pay.activity.PayActivity;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.widget.GridPhotoView;
import com.elvitro.ilamp.ui.widget.MoneyInputView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 发布需求：填写描述与定金，可附图片，带上所在位置；图片上传后发布，有定金时发布后去支付
 */
public class PublishActivity extends BaseActivity {

    private TextView mTvTitle;
    private EditText mEtContent;
    private MoneyInputView mViewMoneyInput;
    private GridPhotoView mGpvPhotos;
    private TextView mTvLocation;
    private ToggleButton mTglForward;
    private ToggleButton mTglPrivacy;
    private TextView mBtnPublish;

    private UniversalType type;
    private String groupName;
    /**
     * 定金，单位分
     */
    private long deposit;
    /**
     * Null until a location result arrives; buildPublishObservable refuses to publish while it is
     * null, and showError uses it to tell whether locating has failed.
     */
    private RxLocation.LocationInfo location;
    /**
     * 选中的图片
     */
    private final List<String> photoPaths = new ArrayList<>();

    /**
     * @param type      选中的服务类型
     * @param groupName 服务类型所在分组的名称
     */
    public static Intent createIntent(UniversalType type, String groupName) {
        // These extra keys must match the ones onCreate reads back.
        Intent intent = new Intent(AppUtils.getContext(), PublishActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_group_name", groupName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_publish);
        type = getIntent().getParcelableExtra("extra_type");
        groupName = getIntent().getStringExtra("extra_group_name");

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mViewMoneyInput = (MoneyInputView) findViewById(R.id.view_money_input);
        mGpvPhotos = (GridPhotoView) findViewById(R.id.gpv_photos);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTglForward = (ToggleButton) findViewById(R.id.tgl_forward);
        mTglPrivacy = (ToggleButton) findViewById(R.id.tgl_privacy);
        mBtnPublish = (TextView) findViewById(R.id.btn_publish);

        // The title joins the two names, e.g. group "Home" and type "Repair" give "Home · Repair".
        mTvTitle.setText(groupName + " · " + type.getName());
        // deposit still has its default of 0 here, so the input starts at zero cents.
        mViewMoneyInput.setMoney(deposit);
        mViewMoneyInput.setOnMoneyChangeListener(PublishIdCallback.create(this));
        mGpvPhotos.setMaxColumn(3);
        mGpvPhotos.setOnGridPhotoListener((imageView, uri) -> ImageUtils.display(uri, imageView));

        RxView.clicks(findViewById(R.id.iv_back)).subscribe(PublishVoidAction.create(this));
        mTvLocation.setOnClickListener(PublishTapListener.create(this));
        findViewById(R.id.tv_add_photo).setOnClickListener(this::pickPhoto);
        findViewById(R.id.layout_forward).setOnClickListener(PublishActionListener.create(this));
        findViewById(R.id.layout_privacy).setOnClickListener(PublishActionListener.create(this));

        // 每次点击发布一次；失败时提示，可以再次点击
        RxView.clicks(mBtnPublish)
                .flatMap(PublishFlagFunc.create(this, true))
                .subscribe(PublishStringAction.create(this), PublishErrorAction.getInstance());
    }

    @Override
    protected void initViewState() {
        locate();
    }

    private void locate() {
        mTvLocation.setText("正在定位...");
        // Bound to the lifecycle, so a fix that arrives after the activity is gone is not
        // delivered. On error the location text switches to a retry hint before the error callback
        // runs, and tapping that text calls locate again.
        RxLocation.requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RxLocation.LocationInfo>bindToLifecycle())
                .doOnError(e -> mTvLocation.setText("无法获取所在位置，点击重试"))
                .subscribe(PublishLocationCallback.create(this), PublishErrorCallback.create(this));
    }

    void onLocationInfo(RxLocation.LocationInfo info) {
        location = info;
        // Without an address or city, the location's own describe text is shown; otherwise it
        // shows city plus district, or the city alone when district is null.
        if (info.address == null || info.address.city == null) {
            mTvLocation.setText(info.describe);
        } else {
            mTvLocation.setText(info.address.city + (info.address.district == null ? "" : info.address.district));
        }
    }

    /**
     * 定位或发布失败：给出提示
     */
    void showError(Throwable e) {
        Logger.d(e);
        // A publish only starts once location is set, so after a publish failure this branch is
        // skipped and only the toast appears.
        if (location == null) {
            mTvLocation.setText("无法获取所在位置，点击重试");
        }
        // An AppException supplies its own user message; any other error gets the generic
        // publish-failure text, even when it came from locating.
        AppUtils.showToast(e instanceof AppException ? ((AppException) e).getErrorMessage() : "发布失败，请稍后重试");
    }

    static void logPublishError(Throwable e) {
        Logger.d(e);
    }

    /**
     * 从相册添加一张图片
     */
    private void pickPhoto(View view) {
        GalleryPicker.getGalleryPaths(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addPhoto, Logger::d);
    }

    void addPhoto(String path) {
        // The grid is rebuilt from the whole list each time, with each path turned into a file URI
        // string.
        photoPaths.add(path);
        List<String> uris = new ArrayList<>();
        for (String photo : photoPaths) {
            uris.add(Uri.fromFile(new File(photo)).toString());
        }
        mGpvPhotos.setPhotos(uris);
    }

    /**
     * 定金变化，单位分
     */
    void upLoadImg(long value) {
        deposit = value;
    }

    /**
     * 返回
     */
    void onPublishDone(Void click) {
        finish();
    }

    /**
     * 点击位置：重新定位
     */
    void onPublishTap(View view) {
        locate();
    }

    /**
     * 点击“允许转发”“隐私”一行：切换对应开关
     */
    void onPublishAction(View view) {
        if (view.getId() == R.id.layout_forward) {
            mTglForward.toggle();
        } else if (view.getId() == R.id.layout_privacy) {
            mTglPrivacy.toggle();
        }
    }

    /**
     * 发布请求：先上传图片再发布；描述少于 10 个字时请求在订阅时失败。失败只提示，不结束点击流
     *
     * @param showLoading 请求时是否显示加载框
     */
    Observable<String> buildPublishObservable(boolean showLoading, Object click) {
        // Returning an empty stream makes this click do nothing more: no request and no loading
        // state.
        if (location == null) {
            AppUtils.showToast("正在定位，请稍候");
            return Observable.empty();
        }
        List<File> photos = new ArrayList<>();
        for (String path : photoPaths) {
            photos.add(new File(path));
        }
        // The content type follows the photo count: none gives TEXT, one or more gives IMAGE_TEXT.
        // Province and city are null when the location has no address, while longitude and
        // latitude are always sent, and the deposit goes out in cents.
        Observable<String> request = CategoryRepository.createDemand(type.getType(), type.getId(),
                null, mEtContent.getText().toString(), deposit,
                location.address == null ? null : location.address.province,
                location.address == null ? null : location.address.city,
                location.longitude, location.latitude,
                mTglForward.isChecked(), mTglPrivacy.isChecked(),
                photos.isEmpty() ? ContentType.TEXT : ContentType.IMAGE_TEXT, photos)
                .observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe disables the button so a second click can't start a parallel publish, and
        // doOnTerminate enables it again after both success and error.
        if (showLoading) {
            request = request.doOnSubscribe(PublishInitAction.create(this))
                    .doOnTerminate(PublishLoadAction.create(this));
        }
        // After the error callback has run, onErrorResumeNext replaces the error with an empty
        // stream, so the outer click stream in onCreate sees a normal completion and keeps
        // listening.
        return request.doOnError(PublishErrorCallback.create(this))
                .onErrorResumeNext(Observable.<String>empty());
    }

    /**
     * 发布开始：显示加载框，禁止重复点击
     */
    void initPublishData() {
        showLoading();
        mBtnPublish.setEnabled(false);
    }

    /**
     * 发布结束
     */
    void loadPublishData() {
        hideLoading();
        mBtnPublish.setEnabled(true);
    }

    /**
     * 发布成功：有定金时去支付定金，否则直接完成
     */
    void onPublishSaved(String primaryId) {
        Logger.d(primaryId);
        // The deposit is passed on in cents. The screen finishes in both branches, so leaving the
        // payment screen does not return to this form.
        if (deposit > 0) {
            startActivity(PayActivity.createIntent(primaryId, PaySource.Deposit, deposit, groupName, type));
        } else {
            AppUtils.showToast("发布成功");
        }
        finish();
    }
}
