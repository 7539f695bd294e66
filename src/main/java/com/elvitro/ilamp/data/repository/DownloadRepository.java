/*
 * Downloads a URL into a file under the download cache directory and skips the request when
 * ValueUtils.isMissing reports that the file is not missing. The remote body flows through
 * DownloadResponseFunc into saveResponse, which writes it in 4 KB chunks. If writing fails,
 * saveResponse deletes the partial file and throws TimeoutException. The download is subscribed on
 * the io scheduler.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.FileApi;
import com.elvitro.ilamp.exception.TimeoutException;
import com.elvitro.ilamp.ui.utils.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 *进行文件服务的操作
 */

public final class DownloadRepository extends ResponseTransformers {

    private final static FileApi api = ApiClient.getInstance().createService(FileApi.class);

    /**
     * 下载文件
     *
     * @param url 地址
     */
    public static rx.Observable<File> download(String url) {
        // The file name is the MD5 hex of the URL, so one URL maps to the same cached file each
        // time and repeated downloads take the shortcut in downloadTo.
        String filename = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(url);
        File file = new File(CacheUtils.getFile("download"), filename);
        return downloadTo(url, file);
    }


    /**
     * 下载文件
     *
     * @param url  地址
     * @param file 目标文件
     */
    public static rx.Observable<File> downloadTo(String url, File file) {
        // A target that is not missing is emitted as it is, with no request. Otherwise
        // DownloadResponseFunc writes the response body to it inside map.
        return !ValueUtils.isMissing(file)
                ? rx.Observable.just(file)
                : api.downloadFile(url)
                .compose(applySchedulers())
                .map(DownloadResponseFunc.create(file))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }


    /**
     * Turns a false result from writeStreamToFile into an exception after the incomplete file is
     * removed, so onNext only ever delivers a file that was fully written.
     */
    static File saveResponse(File resultFile, ResponseBody responseBody) {
        boolean success = writeStreamToFile(responseBody, resultFile);
        if (!success) {
            CacheUtils.deleteFile(resultFile);
            throw new TimeoutException("文件下载失败");
        }
        return resultFile;
    }

    //流保存为文件
    private static boolean writeStreamToFile(ResponseBody responseBody, File resultFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            // contentLength can be -1 when the size is unknown; here it is used only in the log
            // line.
            long fileSize = responseBody.contentLength();
            long fileSizeDownloaded = 0;
            // The parent directories and the file are created first so that FileOutputStream can
            // open the path.
            File parentFile = new File(resultFile.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!resultFile.exists()) {
                resultFile.createNewFile();
            }
            inputStream = responseBody.byteStream();
            outputStream = new FileOutputStream(resultFile);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
            }
            Logger.d("file download: " + fileSizeDownloaded + " of "
                    + fileSize);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            // Any IOException while creating, reading or writing is logged and reported as false,
            // so saveResponse deletes the file and throws.
            Logger.d("ignored==" + e);
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.d("ignored==" + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

}
