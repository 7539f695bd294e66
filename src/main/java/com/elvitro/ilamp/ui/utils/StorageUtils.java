package com.elvitro.ilamp.ui.utils;

import android.content.Context;

import com.elvitro.ilamp.common.app.AppUtils;

import java.io.File;

public class StorageUtils {

    /**
     * Returns the app's own files folder of that name (external when available, else internal),
     * creating it if missing.
     */
    public static File getDirectory(String name) {
        Context context = AppUtils.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
