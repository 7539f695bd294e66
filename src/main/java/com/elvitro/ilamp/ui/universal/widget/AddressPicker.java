/*
 * Wraps the selection AddressPicker, which shares this class's simple name and so is written fully
 * qualified, in a small builder. A caller creates it for an anchor view, may preset positions from
 * an earlier AddressItem and set a callback, then calls show. Each chosen Address is copied into
 * an AddressItem that keeps the three indexes, so they can preset the next pick, and the three
 * names for display.
 */
package com.elvitro.ilamp.ui.universal.widget;

import android.view.View;

import com.elvitro.ilamp.ui.universal.selection.AddressPicker.Address;

/**
 * 省市区选择器：在 {@link com.elvitro.ilamp.ui.universal.selection.AddressPicker} 上选择，结果以
 * {@link AddressItem} 返回
 */
public class AddressPicker {
    /**
     * Created once per wrapper; every call here forwards to it.
     */
    private final com.elvitro.ilamp.ui.universal.selection.AddressPicker picker;
    private OnSelectListener listener;

    private AddressPicker(View anchor) {
        picker = com.elvitro.ilamp.ui.universal.selection.AddressPicker.create(anchor);
    }

    /**
     * 选择器从 anchor 所在窗口的底部弹出
     */
    public static AddressPicker with(View anchor) {
        return new AddressPicker(anchor);
    }

    /**
     * 预先选中上次的地址，null 时从第一项开始
     */
    public AddressPicker select(AddressItem item) {
        if (item != null) {
            picker.select(item.provinceIndex, item.cityIndex, item.districtIndex);
        }
        return this;
    }

    public AddressPicker setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // The handler reads listener only when a pick arrives, so setOnSelectListener works
        // whether it is called before or after show.
        picker.setListener(this::onAddressSelected).show();
    }

    private void onAddressSelected(Address address) {
        // With no listener set, the pick is dropped.
        if (listener != null) {
            listener.onSelect(new AddressItem(address));
        }
    }

    public interface OnSelectListener {
        void onSelect(AddressItem item);
    }

    /**
     * 选中的省、市、区及其在列表中的位置
     */
    public static class AddressItem {
        /**
         * These indexes are the values select passes back to the picker; district comes from the
         * area index.
         */
        private final int provinceIndex;
        private final int cityIndex;
        private final int districtIndex;
        private final String province;
        private final String city;
        private final String district;

        AddressItem(Address address) {
            provinceIndex = address.getProvinceIndex();
            cityIndex = address.getCityIndex();
            districtIndex = address.getAreaIndex();
            province = address.getProvinceValue();
            city = address.getCityValue();
            district = address.getAreaValue();
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        @Override
        public String toString() {
            // Province A, city B and district C give "A,B,C"; a null name is printed as null.
            return province + "," + city + "," + district;
        }
    }
}
