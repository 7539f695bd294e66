/*
 * Parses a JSON string resource into a province → city → district map, builds it on the first
 * call, and hands the same static map to every later caller. LinkedHashMap keeps keys in the order
 * the JSON iterators yield them.
 */
package com.elvitro.ilamp.ui.helper;

import android.content.Context;

import com.elvitro.ilamp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataLoader {
    /**
     * Returned directly, so a caller that mutates the result changes the cache for all callers.
     */
    private static final Map<String, Map<String, List<String>>> cities = new LinkedHashMap<>();

    private static void loadCities(Context context) throws JSONException {
        // Emptiness doubles as the loaded flag, so a resource holding an empty object is parsed
        // again on every call.
        if (cities.isEmpty()) {
            String json = context.getString(R.string.citys);
            JSONObject root = new JSONObject(json);
            Iterator<String> rootKeys = root.keys();
            while (rootKeys.hasNext()) {
                String province = rootKeys.next();
                Map<String, List<String>> map = new LinkedHashMap<>();
                JSONObject region = root.getJSONObject(province);
                Iterator<String> it1 = region.keys();
                while (it1.hasNext()) {
                    String city = it1.next();
                    // Each city must map to an array of strings; any other shape throws a
                    // JSONException out of getCities.
                    JSONArray districtArray = region.getJSONArray(city);
                    List<String> districts = new ArrayList<>();
                    for (int i = 0; i < districtArray.length(); i++) {
                        districts.add(districtArray.getString(i));
                    }
                    map.put(city, districts);
                }
                cities.put(province, map);
            }
        }
    }

    public static Map<String, Map<String, List<String>>> getCities(Context context) throws JSONException {
        loadCities(context);
        return cities;
    }
}
