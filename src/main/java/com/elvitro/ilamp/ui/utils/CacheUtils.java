/*
 * Chooses and builds cache locations. getStorageDir picks the app's external cache directory when
 * storage is mounted and write permission is held, and the internal cache directory otherwise.
 * getCacheDirPath, getIlampDir and getFile all resolve against that choice. The choice is made
 * again on every call, so results can differ between calls if the mount state or permission
 * changes.
 */
package com.elvitro.ilamp.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.ValueUtils;

import java.io.File;

@SuppressLint("DefaultLocale")
public class CacheUtils {

    /**
     * 获取缓存路径
     */
    public static String getCacheDirPath() {
        return getStorageDir().getAbsolutePath();
    }
    public static File getIlampDir(String dirName){
        // The "Ilamp/<dirName>" subdirectory, with any missing parents, is created on first use.
        File dir = new File(getStorageDir(), "/Ilamp/"+dirName);
        if (!dir.exists()){
            dir.mkdirs();
        }

        return dir;
    }
    /**
     * 获取外部缓存路径
     */
    public static File getExternalCacheDir() {
        return AppUtils.getContext().getExternalCacheDir();
    }

    /**
     * 获取应用缓存目录
     * @return 内部缓存目录
     */
    public static File getAppCacheDir() {
        Context  context = AppUtils.getContext();
        File cacheDir = context.getCacheDir();
        // When getCacheDir returns null, the internal path is built by hand from the package name,
        // e.g. "/data/data/<package>/cache/".
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            cacheDir = new File(cacheDirPath);
        }
        return cacheDir;
    }

    /**
     * 获取缓存存放目录 如果外部存储不可用就使用手机内部磁盘
     *
     * @return 缓存文件目录
     */
    public static File getStorageDir() {

        return isExternalStorageWritable() ? getExternalCacheDir() : getAppCacheDir();
    }
    /**
     * 获取缓存文件
     *
     * @param name 缓存文件名
     * @return 缓存文件
     */
    public static File getFile(String name) {
        return new File(getStorageDir(), name);
    }
    /**
     * 是否可以存储
     *
     * @return 可以存储
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Both conditions must hold: mounted media alone is not enough without the
        // WRITE_EXTERNAL_STORAGE grant checked through StoragePermission.
        return Environment.MEDIA_MOUNTED.equals(state)
                && StoragePermission.hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * 删除文件
     * @param file 文件
     */
    public static void deleteFile(File file){
        // ValueUtils.isMissing decides whether the delete runs; the result of delete is ignored,
        // so a failed delete goes unreported.
        if (!ValueUtils.isMissing(file)){
            file.delete();
        }
    }

}
