/*
 * Reports whether the app context from AppUtils holds WRITE_EXTERNAL_STORAGE, as checked for the
 * calling or own process, without prompting the user.
 */
package com.elvitro.ilamp.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.elvitro.ilamp.common.app.AppUtils;

public class StoragePermission {

    public static boolean hasStoragePermission(String permission) {

        Context context = AppUtils.getContext();
        if (context.checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

}
