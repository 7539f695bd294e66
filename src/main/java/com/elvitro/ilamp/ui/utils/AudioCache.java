/*
 * Maps a data string to the path of a cached .amr file under audioCacheDir on external storage,
 * creating that directory when it is absent.
 */
package com.elvitro.ilamp.ui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AudioCache {
    private static String tempDir = Environment.getExternalStorageDirectory() + "/ILmap/cache/temp/";
    public static String imageCacheDir = Environment.getExternalStorageDirectory() + "/ILamp/cache/image/";
    public static String audioCacheDir = Environment.getExternalStorageDirectory() + "/ILamp/cache/audio/";



    /**
     * 根据数据名获取缓存音频文件路径，文件不存在时返回空字符串
     */
    public static String getAudioFilePath(Context context, String data){
        File file = new File(audioCacheDir);
        if (!file.exists()){
            file.mkdir();
        }
        data = data.replace("/","");
        data = data.replace(".", "");
        data = data.replace(":", "");
        data += ".amr";

        File audio = new File(audioCacheDir + data);
        return audio.exists() ? audio.getAbsolutePath() : "";
    }





}
