/*
 * Shows a three-level province, city and area choice, built from CityDataLoader's city data and
 * shown at the bottom of a given view. Callers chain create, setListener and optionally select,
 * then call show. Each show reloads the data, flattens the nested map into three parallel lists
 * and hands them, with the preselected indexes, to the a_2 widget. A selection comes back through
 * PickerSelectionListener into onItemSelected, which turns the three indexes into an Address that
 * holds both indexes and names and passes it to the listener.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.view.Gravity;
import android.view.View;

import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.helper.CityDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import cn.jeesoft.widget.pickerview.a_2;

/**
 * 地址选择器
 */
public class AddressPicker {
    /**
     * Preselected indexes handed to the widget in show; they default to 0 and change only through
     * select.
     */
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;
    /**
     * The three lists run in parallel: cities.get(p) holds the cities of provinces.get(p), and
     * areas.get(p).get(c) holds the areas of that city. All stay null until show runs setData.
     */
    private List<String> provinces = null;                 // 省
    private List<List<String>> cities = null;              // 市
    private List<List<List<String>>> areas = null;         // 区县
    /**
     * Supplies the context for loading data and building the widget, and is the parent passed to
     * showAtLocation.
     */
    private View anchor;
    /**
     * Must be set before a selection arrives, because onItemSelected calls it without a null
     * check.
     */
    private AddressPicker.SelectionListener listener;

    private AddressPicker(View anchor) {
        this.anchor = anchor;
    }

    public static AddressPicker create(View view) {
        return new AddressPicker(view);
    }

    public AddressPicker setListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds all three lists anew, so repeated show calls never add duplicates. Index order
     * follows each map's iteration order. Example: {P1: {C1: [A1, A2]}, P2: {C2: [A3]}} gives
     * provinces [P1, P2], cities [[C1], [C2]] and areas [[[A1, A2]], [[A3]]].
     */
    private AddressPicker setData(Map<String, Map<String, List<String>>> maps) {
        provinces = new ArrayList<String>();
        cities = new ArrayList<List<String>>();
        areas = new ArrayList<List<List<String>>>();

        Set<Map.Entry<String, Map<String, List<String>>>> provinceSet = maps.entrySet();
        for (Map.Entry<String, Map<String, List<String>>> provinceEntry : provinceSet) {
            String province = provinceEntry.getKey();
            Map<String, List<String>> cityMap = provinceEntry.getValue();

            provinces.add(province);

            List<String> oneCities = new ArrayList<String>();
            List<List<String>> twoAreas = new ArrayList<List<String>>();

            Set<Map.Entry<String, List<String>>> citySet = cityMap.entrySet();
            for (Map.Entry<String, List<String>> cityEntry : citySet) {
                String city = cityEntry.getKey();
                List<String> threeAreas = cityEntry.getValue();

                oneCities.add(city);
                // Copies the area list, so the picker's data no longer shares that list object
                // with the loaded map.
                twoAreas.add(new ArrayList<String>(threeAreas));
            }

            cities.add(oneCities);
            areas.add(twoAreas);
        }

        return this;
    }

    /**
     * A null address keeps the current preselection. Reading the Address fields directly works
     * because Address is nested in this class.
     */
    public AddressPicker select(Address address) {
        if (address != null) {
            select(address.provinceIndex, address.cityIndex, address.areaIndex);
        }

        return this;
    }

    /**
     * Stores the indexes as given with no range check, since the data they point into is only
     * loaded later in show.
     */
    public AddressPicker select(int provinceIndex, int cityIndex, int areaIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.areaIndex = areaIndex;

        return this;
    }

    public void show() {
        try {
            // Loading and flattening run on every show, before the widget is built, because the
            // lists must be filled before they are passed in.
            Map<String, Map<String, List<String>>> maps = CityDataLoader.getCities(this.anchor.getContext());
            setData(maps);
        } catch (JSONException exc) {
            // A JSON failure is rethrown as the app's unchecked ParseException, so show throws
            // before any widget is built.
            throw new ParseException("获取地址信息失败");
        }

        a_2 picker = new a_2(anchor.getContext());
        picker.setTouchable(true);  // 设置控件允许触摸
        picker.setFocusable(true);  // 设置控件允许获取焦点

        // The lists go in first, then the preselected indexes that point into them, then the
        // callback that reports the selection.
        picker.a().a(provinces, cities, areas);
        picker.a(provinceIndex, cityIndex, areaIndex);
        picker.a(PickerSelectionListener.create(this));  // 设置选择监听

        picker.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);  // 从底部弹出
    }

    // 条目选择
    final void onItemSelected(int provinceIndex, int cityIndex, int areaIndex) {
        // Names are looked up with the same indexes. With the example lists, indexes (1, 0, 0)
        // give P2, C2 and A3. An index outside its list throws IndexOutOfBoundsException.
        Address address = new Address();
        address.setProvinceIndex(provinceIndex);
        address.setProvinceValue(provinces.get(provinceIndex));
        address.setCityIndex(cityIndex);
        address.setCityValue(cities.get(provinceIndex).get(cityIndex));
        address.setAreaIndex(areaIndex);
        address.setAreaValue(areas.get(provinceIndex).get(cityIndex).get(areaIndex));

        // Throws NullPointerException if setListener was never called.
        listener.onAddressSelected(address);
    }

    /**
     * Receives one new Address for each selection reported by the widget.
     */
    public interface SelectionListener {
        void onAddressSelected(Address address);
    }

    /**
     * Keeps the indexes, which select can use to preselect the same place again, and the names;
     * toString prints only the names.
     */
    public static class Address {
        private int provinceIndex;
        private int cityIndex;
        private int areaIndex;
        private String provinceValue;
        private String cityValue;
        private String areaValue;

        @Override
        public String toString() {
            return "AddressInfo{" +
                    "provinceValue='" + provinceValue + '\'' +
                    ", cityValue='" + cityValue + '\'' +
                    ", areaValue='" + areaValue + '\'' +
                    '}';
        }

        public String getAreaValue() {
            return areaValue;
        }

        public void setAreaValue(String areaValue) {
            this.areaValue = areaValue;
        }

        public int getProvinceIndex() {
            return provinceIndex;
        }

        public int getCityIndex() {
            return cityIndex;
        }

        public int getAreaIndex() {
            return areaIndex;
        }

        public void setProvinceIndex(int provinceIndex) {
            this.provinceIndex = provinceIndex;
        }

        public void setCityIndex(int cityIndex) {
            this.cityIndex = cityIndex;
        }

        public void setAreaIndex(int areaIndex) {
            this.areaIndex = areaIndex;
        }

        public String getProvinceValue() {
            return provinceValue;
        }

        public void setProvinceValue(String provinceValue) {
            this.provinceValue = provinceValue;
        }

        public String getCityValue() {
            return cityValue;
        }

        public void setCityValue(String cityValue) {
            this.cityValue = cityValue;
        }
    }
}
