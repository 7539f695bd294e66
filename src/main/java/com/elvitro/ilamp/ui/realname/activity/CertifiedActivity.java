/*
 * Collects the name, ID number, phone, area, street address and photo for real-name verification,
 * checks them locally and submits them. Text changes, area picks and photo picks all re-run the
 * check, which sets the confirm button's color. Clicks pass the same check, with a message shown
 * for the first problem, before the submit request. address and photoPath are filled by the
 * pickers and read by both the check and the submit. When the screen starts, the current status is
 * loaded, and the failure notice is shown only for FAIL.
 */
package com.elvitro.ilamp.ui.realname.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.helper.GalleryPicker;
import com.elvitro.ilamp.ui.universal.selection.AddressPicker;
import com.elvitro.ilamp.ui.universal.selection.SampleImageDialog;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 实名认证：填写姓名、身份证号、联系电话、地区、详细地址并上传手持身份证照片，提交后等待审核
 */
public class CertifiedActivity extends BaseActivity {

    private EditText mEtName;
    private EditText mEtIdNumber;
    private EditText mEtPhone;
    private TextView mTvArea;
    private EditText mEtAddress;
    private ImageView mIvPhoto;
    private TextView mTvFailTips;
    private TextView mBtnOk;

    /**
     * Null until an area is picked. isFormValid rejects null, so buildSubmitRequest can read its
     * fields.
     */
    private AddressPicker.Address address;
    /**
     * Must be non-empty to pass isFormValid; it becomes the uploaded File on submit.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_certified);

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIdNumber = (EditText) findViewById(R.id.et_id_number);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvFailTips = (TextView) findViewById(R.id.tv_fail_tips);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvArea.setOnClickListener(this::pickAddress);
        mIvPhoto.setOnClickListener(this::pickPhoto);
        findViewById(R.id.iv_sample).setOnClickListener(this::showSample);

        // 表单是否填写完整决定确认按钮的颜色
        Observable.merge(RxTextView.textChanges(mEtName), RxTextView.textChanges(mEtIdNumber),
                RxTextView.textChanges(mEtPhone), RxTextView.textChanges(mEtAddress))
                .map(ToStringMapper.getInstance())
                .map(ValueMapper.create(this, false))
                .subscribe(ButtonEnabler.create(this));

        // 表单不完整时提示第一个问题，完整时提交
        RxView.clicks(mBtnOk)
                .filter(ValueMapper.create(this, true))
                .flatMap(CertifiedLoader.create(this))
                .subscribe(StatusApplier.create(this), ErrorHandler.getInstance());
    }

    @Override
    protected void initViewState() {
        // Each time the view state is set up, the status is fetched again, so the notice matches
        // the latest review result.
        reload();
    }

    @Override
    protected void onRetry() {
        RetryAction.create(this).call();
    }

    /**
     * 读取认证状态，审核不通过时显示提示
     */
    void reload() {
        // Errors are only logged, so the notice keeps whatever visibility it already had.
        CategoryRepository.findCertifiedStatus()
                .map(status -> status == CertifiedStatus.FAIL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VisibilitySetter.create(this), Logger::d);
    }

    void updateVisibility(Boolean failed) {
        mTvFailTips.setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    private void pickAddress(View view) {
        // Opens with the current selection, which is null on the first pick.
        AddressPicker.create(view)
                .select(address)
                .setListener(ItemSelectionHandler.create(this))
                .show();
    }

    void setAddress(AddressPicker.Address address) {
        this.address = address;
        // Shows the three parts separated by spaces, e.g. "Zhejiang Hangzhou Xihu".
        mTvArea.setText(address.getProvinceValue() + " " + address.getCityValue() + " " + address.getAreaValue());
        // The area is not one of the four watched text fields, so the button color is recomputed
        // here by hand. The second argument is ignored.
        ButtonEnabler.create(this).call(isFormValid(false, address));
    }

    private void pickPhoto(View view) {
        GalleryPicker.getGalleryPaths(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageShower.create(this), Logger::d);
    }

    void setPhotoPath(String path) {
        this.photoPath = path;
        ImageUtils.display(PictureUtils.toUri(path), mIvPhoto);
        // Same manual recheck as for the area, since a photo pick changes no watched text.
        ButtonEnabler.create(this).call(isFormValid(false, path));
    }

    private void showSample(View view) {
        SampleImageDialog.newBuilder(getFragmentManager())
                .setImageResId(R.drawable.img_realname_sample)
                .build();
    }

    /**
     * 依次检查姓名、身份证号、联系电话、地区、详细地址、照片，showTips 时提示第一个不合格项
     */
    Boolean isFormValid(boolean showTips, Object ignored) {
        String message = null;
        // Checks run in on-screen order and the first failure wins, e.g. a blank name hides every
        // later problem. The ID check looks only at length after trimming, so 17 characters fail
        // and any 18 pass. The phone must match the library's exact mobile-number pattern.
        if (ValueUtils.isEmpty(mEtName.getText().toString().trim())) {
            message = "请填写真实姓名";
        } else if (mEtIdNumber.getText().toString().trim().length() != 18) {
            message = "请填写18位身份证号";
        } else if (!com.blankj.utilcode.utils.RegexUtils.isMobileExact(mEtPhone.getText().toString().trim())) {
            message = "请填写正确的联系电话";
        } else if (address == null) {
            message = "请选择所在地区";
        } else if (ValueUtils.isEmpty(mEtAddress.getText().toString().trim())) {
            message = "请填写详细地址";
        } else if (ValueUtils.isEmpty(photoPath)) {
            message = "请上传手持身份证照片";
        }
        // With showTips false (button coloring), the check stays silent and only returns the
        // result.
        if (message != null && showTips) {
            AppUtils.showToast(message);
        }
        return message == null;
    }

    void updateOkButtonColor(Boolean valid) {
        // Valid forms get the stronger blue; incomplete ones get the pale blue.
        mBtnOk.setTextColor(valid ? getResources().getColor(R.color.bule_5890ff) : getResources().getColor(R.color.material_blue_100));
    }

    /**
     * 提交认证资料，失败时提示并保持可以再次提交
     */
    Observable<CertifiedStatus> buildSubmitRequest(Void click) {
        // The same action is called with true on subscribe and false on terminate, so loading
        // always ends after success or error.
        final Action1 loading = LoadingStateSetter.create(this);
        // The area is joined to the street address with no separator, e.g. "Xihu" + "Road 1" gives
        // "XihuRoad 1". Errors are reported and then turned into an empty result. Otherwise the
        // error would end the click stream and later clicks could not submit.
        return CategoryRepository.submitCertification(
                mEtName.getText().toString().trim(),
                mEtIdNumber.getText().toString().trim(),
                mEtPhone.getText().toString().trim(),
                address.getProvinceValue(),
                address.getCityValue(),
                address.getAreaValue() + mEtAddress.getText().toString().trim(),
                new File(photoPath))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> loading.call(true))
                .doOnTerminate(() -> loading.call(false))
                .doOnError(ErrorHandler.getInstance())
                .onErrorResumeNext(Observable.<CertifiedStatus>empty());
    }

    void setLoading(Boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
        // The button is off while a request runs, so a second tap cannot submit twice.
        mBtnOk.setEnabled(!loading);
    }

    void onSubmitSuccess(CertifiedStatus status) {
        AppUtils.showToast("提交成功，请等待审核");
        // The returned status is passed on, so the progress screen can show it without reading the
        // cache.
        startActivity(CertifiedProgressActivity.createIntent(status));
        finish();
    }

    static void onSubmitError(Throwable e) {
        Logger.d(e);
        // An AppException shows its own message; any other error shows a generic retry message.
        AppUtils.showToast(e instanceof AppException ? ((AppException) e).getErrorMessage() : "提交失败，请稍后重试");
    }
}
