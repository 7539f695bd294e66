/*
 * Form screen that collects a consignee's name, phone, region and street address and saves them
 * through ConsigneeRepository.add. onCreate inflates the layout, binds the views, then wires three
 * click streams: the region text opens an AddressPicker, cancel closes the screen, and OK runs
 * validate before submitAddress. The chosen region is kept as an AddressPicker.AddressItem in the
 * tag of mTvAddrSelect, which setSelectedAddress writes and validate and submitAddress read. A
 * successful save sets result code 200, which the list screen checks before refreshing.
 */
package com.elvitro.ilamp.ui.address.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.repository.ConsigneeRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.widget.AddressPicker;
import com.elvitro.ilamp.ui.utils.ActivityHelper;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AddActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_addr_tips)
    TextView mTvAddrTips;
    @Bind(R.id.tv_addr_select)
    TextView mTvAddrSelect;
    @Bind(R.id.btn_cancel)
    TextView mBtnCancel;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_address)
    EditText mEtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        // throttleFirst lets one click through and then drops further clicks for 500 ms, so clicks
        // at 0, 200 and 600 ms open the picker at 0 and 600 only.
        RxView.clicks(mTvAddrSelect)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::pickAddress);

        RxView.clicks(mBtnCancel).subscribe(this::onCancel);

        // Clicks only pass through when the form is valid
        RxView.clicks(mBtnOk).filter(createValidator(true)).subscribe(this::submitAddress);
    }

    /**
     * Runs only after validate returned true, so the tag is known to be non-empty here, and the
     * new address is saved as not default.
     */
    private void submitAddress(Void v) {
        String name = mEtName.getText().toString();
        String phone = mEtPhone.getText().toString();
        AddressPicker.AddressItem addressItem = (AddressPicker.AddressItem) mTvAddrSelect.getTag();
        String province = addressItem.getProvince();
        String city = addressItem.getCity();
        String district = addressItem.getDistrict();
        String address = mEtAddress.getText().toString();
        boolean def = false;
        // Results are observed on the main thread because onSaveSuccess shows a toast and finishes
        // the activity.
        ConsigneeRepository.add(name, phone, province, city, district, address, def)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, AddActivity::logError);
    }

    /**
     * Result code 200 is the value MainActivity.onActivityResult checks before refreshing its
     * list, and the returned string is not used.
     */
    private void onSaveSuccess(String s) {
        AppUtils.showToast("添加成功");
        setResult(200);
        finish();
    }

    /**
     * A failed save is only logged, so the form stays open with its input and the user can press
     * OK again.
     */
    private static void logError(Throwable throwable) {
        LogUtils.d(throwable);
    }

    private void onCancel(Void aVoid) {
        finish();
    }

    private void pickAddress(Void v) {

        // Passing the current tag preselects the last chosen region, and on the first open the tag
        // has not been set yet.
        AddressPicker.with(mTvAddrSelect)
                .select((AddressPicker.AddressItem) mTvAddrSelect.getTag())
                .setOnSelectListener(this::setSelectedAddress)
                .show();

        ActivityHelper.hideKeyboard(this);

    }

    /**
     * The item goes into the tag for validate and submitAddress, while the visible text shows
     * province, city and district joined by commas.
     */
    private void setSelectedAddress(AddressPicker.AddressItem address) {
        mTvAddrSelect.setTag(address);
        mTvAddrSelect.setText(
                address.getProvince() + "," + address.getCity() + "," + address.getDistrict());
    }

    /**
     * Generic in T so the same predicate fits any stream; the emitted value is passed to validate,
     * which ignores it.
     */
    private <T> Func1<T, Boolean> createValidator(boolean showInvalidTips) {
        return a -> validate(showInvalidTips, a);
    }

    /**
     * Checks the fields in the order name, phone, region, address and stops at the first failure,
     * so at most one tip toast appears per press. For example, a one-letter name fails at the
     * first check and the phone is never read. Returns true only when all four checks pass.
     */
    private Boolean validate(boolean showInvalidTips, Object a) {
        boolean isValid;
        String name = mEtName.getText().toString();
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            isValid = false;
            if (showInvalidTips) {
                AppUtils.showToast("请检查姓名");
            }
        } else {
            String phone = mEtPhone.getText().toString();
            // The phone must also pass RegexUtils.isMobileExact after the emptiness test.
            if (StringUtils.isEmpty(phone) || !com.blankj.utilcode.utils.RegexUtils.isMobileExact(phone)) {
                isValid = false;
                if (showInvalidTips) {
                    AppUtils.showToast("请检查联系电话");
                }
            } else {
                AddressPicker.AddressItem addressItem = (AddressPicker.AddressItem) mTvAddrSelect.getTag();
                if (StringUtils.isEmpty(addressItem)) {
                    isValid = false;
                    if (showInvalidTips) {
                        AppUtils.showToast("请选择地区");
                    }
                } else {
                    String address = mEtAddress.getText().toString();
                    if (StringUtils.isEmpty(address)) {
                        isValid = false;
                        if (showInvalidTips) {
                            AppUtils.showToast("请检查详细地址");
                        }
                    } else {
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }
}
