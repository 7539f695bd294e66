/*
 * Lets the user pick a country, province and city from three sliding lists, with three labels that
 * both switch between the lists and show the current choice. onCreate binds the views, gives each
 * label a LocationTabClickListener, then calls setupLists, which sizes and positions the lists
 * from the screen width, fills them with fixed names and wires each item click to its label.
 * Choosing at one level resets the labels below it to placeholders, and the label listener only
 * advances country, then province, then city, in that order.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.elvitro.ilamp.ui.widget.SilderListBarView;

import java.util.ArrayList;

public class ChooseLoactionActivity extends Activity {

    private SilderListBarView countryList;
    private SilderListBarView provinceList;
    private SilderListBarView cityList;
    private int screenWidth;
    private TextView countryText;
    private TextView provinceText;
    private TextView cityText;
    private ArrayList<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_loaction_activity_layout);

        countryList = (SilderListBarView) findViewById(R.id.country);
        provinceList = (SilderListBarView) findViewById(R.id.province);
        cityList = (SilderListBarView) findViewById(R.id.city);

        screenWidth = ScreenUtils.getScreenWidth(this);

        countryText = (TextView) findViewById(R.id.countryText);
        provinceText = (TextView) findViewById(R.id.provinceText);
        cityText = (TextView) findViewById(R.id.cityText);
        // Each label gets its own listener instance, which tells the labels apart by view id.
        countryText.setOnClickListener(new LocationTabClickListener());
        provinceText.setOnClickListener(new LocationTabClickListener());
        cityText.setOnClickListener(new LocationTabClickListener());

        setupLists();
    }

    public void setupLists() {
        // Each list is a quarter of the screen wide, using integer division: a 1080px screen gives
        // 270.
        countryList.setListViewWidth(screenWidth / 4);
        provinceList.setListViewWidth(screenWidth / 4);
        cityList.setListViewWidth(screenWidth / 4);

        RelativeLayout.LayoutParams countryParams = (RelativeLayout.LayoutParams) countryList.getLayoutParams();
        // With a 1080px screen: 540 - 270 - 50 = 220.
        countryParams.leftMargin = screenWidth / 2 - screenWidth / 4 - 50;
        countryList.setLayoutParams(countryParams);

        RelativeLayout.LayoutParams provinceParams = (RelativeLayout.LayoutParams) provinceList.getLayoutParams();
        // The quarter terms cancel, leaving half the width minus 50: 490 on a 1080px screen.
        provinceParams.leftMargin = screenWidth / 2 + (screenWidth / 4) - (screenWidth / 4) - 50;
        provinceList.setLayoutParams(provinceParams);

        RelativeLayout.LayoutParams cityParams = (RelativeLayout.LayoutParams) cityList.getLayoutParams();
        // Right-aligned by one list width plus 50: 1080 - 270 - 50 = 760.
        cityParams.leftMargin = screenWidth - (screenWidth / 4) - 50;
        cityList.setLayoutParams(cityParams);

        items = new ArrayList<String>();
        items.add("中国");
        items.add("加拿大");
        items.add("俄罗斯");
        items.add("西班牙");
        items.add("美国");
        items.add("印度");
        items.add("葡萄牙");
        items.add("韩国");
        items.add("蒙古国");
        items.add("日本");
        // items is reassigned below, so the listener keeps its own reference
        final ArrayList<String> countries = items;
        countryList.setData(items);
        countryList.setOnItemListClickListener(new SilderListBarView.ItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryText.setText(countries.get(position));
                // A new country resets the lower labels to their placeholder texts.
                provinceText.setText("省份");
                cityText.setText("城市");
            }
        });


        items = new ArrayList<String>();
        items.add("广州");
        items.add("北京");
        items.add("上海");
        items.add("深圳");
        items.add("长沙");
        items.add("成都");
        items.add("重庆");
        items.add("大连");
        items.add("哈尔滨");
        items.add("武汉");
        provinceList.setData(items);
        provinceList.setOnItemListClickListener(new SilderListBarView.ItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items is read at click time, so the position is looked up in the list assigned
                // last in setupLists, the city names.
                provinceText.setText(items.get(position));
                cityText.setText("城市");
            }
        });


        items = new ArrayList<String>();
        items.add("广州");
        items.add("北京");
        items.add("上海");
        items.add("深圳");
        items.add("长沙");
        items.add("成都");
        items.add("重庆");
        items.add("大连");
        items.add("哈尔滨");
        items.add("武汉");
        cityList.setData(items);
        cityList.setOnItemListClickListener(new SilderListBarView.ItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items holds this city list once setupLists returns.
                cityText.setText(items.get(position));
            }
        });
    }

    public class LocationTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The country label always reopens the country list and hides both others.
                case R.id.countryText:
                    countryList.setVisibility(View.VISIBLE);
                    provinceList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    break;
                case R.id.provinceText:
                    // Acts only when the country list is showing and the city list is hidden; it
                    // then swaps country for province and marks the label.
                    if (countryList.getVisibility() == View.VISIBLE && cityList.getVisibility() == View.GONE) {
                        provinceList.setVisibility(View.VISIBLE);
                        countryList.setVisibility(View.GONE);
                        provinceText.setBackgroundColor(Color.parseColor("#9197a3"));
                        provinceText.setTextColor(Color.WHITE);
                    }
                    break;
                case R.id.cityText:
                    // Acts only after the province step, with country hidden and province showing;
                    // it then swaps province for city and marks the label.
                    if (countryList.getVisibility() == View.GONE && provinceList.getVisibility() == View.VISIBLE) {
                        cityList.setVisibility(View.VISIBLE);
                        provinceList.setVisibility(View.GONE);
                        cityText.setBackgroundColor(Color.parseColor("#9197a3"));
                        cityText.setTextColor(Color.WHITE);
                    }
                    break;
            }
        }
    }
}
