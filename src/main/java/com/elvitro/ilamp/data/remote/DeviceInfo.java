package com.elvitro.ilamp.data.remote;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.prefs.PreferenceStore;

import java.util.UUID;

/**
 * Identifies this installation to the server (the app_id of doraemon requests).
 */
public class DeviceInfo {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Made once and kept in the preferences, so it stays the same across launches.
     */
    public static synchronized String getDeviceId() {
        String deviceId = PreferenceStore.getString(KEY_DEVICE_ID);
        if (ValueUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PreferenceStore.putValue(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
