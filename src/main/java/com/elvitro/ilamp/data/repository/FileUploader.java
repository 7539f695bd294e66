/*
 * Uploads a file to Qiniu cloud storage as an RxJava 1 chain. uploadValidatedFile checks on
 * subscribe that the file exists, compresses .png, .jpg and .jpeg images, and then calls
 * uploadFile with three attempts. uploadFile takes the stored token, or fetches and saves a new
 * one, runs a blocking put through the shared UploadManager, and emits the key that the server
 * returns. An upload answered with HTTP 401 emits null, which leads to a fresh token fetch and a
 * new uploadFile call with the count lowered by one; at zero the chain fails with an IOException.
 * The small Func and Action classes in this package only forward to the static methods here.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.QiniuApi;
import com.elvitro.ilamp.exception.ParseException;
import com.google.gson.Gson;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class FileUploader extends ResponseTransformers {

    public static QiniuApi tokenService = ApiClient.getInstance().createService(QiniuApi.class);
    /**
     * Built once when the class loads, so ilamp.upload.url must be set before FileUploader is
     * first touched; later changes to the property have no effect.
     */
    private static UploadManager uploadManager = newUploadManager(System.getProperty("ilamp.upload.url"));


    /**
     * Uploads go to Qiniu's own hosts unless the system property ilamp.upload.url names another
     * (e.g. in tests); that host is then used as it is, without the SDK's own DNS.
     */
    static UploadManager newUploadManager(String uploadUrl) {
        if (uploadUrl == null) {
            return new UploadManager();
        }
        ServiceAddress address = new ServiceAddress(uploadUrl);
        return new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).dns(null).build());
    }

    public static Observable<String> fetchUploadToken() {
        // Runs the token request through networkTransformer, keeps the data only for status 10000
        // (null otherwise), and passes the result to saveToken so that getCachedOrFetchToken can
        // reuse it.
        return tokenService.getQiniuToken()
                .compose(FileUploader.<ResponseWrapper<String>>networkTransformer())
                .map(ResponseDataFunc.getInstance())
                .doOnNext(TokenSaveAction.getInstance());
    }

    static String extractResponseData(ResponseWrapper<String> response) {
        return response.getStatus() == 10000 ? response.getData() : null;
    }

    static void saveToken(String token) {
        String tokenKey = "";
        // Null or empty tokens, as emitted for failed token responses, are not stored, so any
        // earlier stored value stays in place.
        if (token != null && !token.isEmpty()) {
            PreferenceStore.putValue(tokenKey, token);
        }
    }

    /***
     * 上传文件到七牛云
     */
    public static Observable<String> uploadFile(final File file, final int count) {
        Logger.debug("upLoadFileByToken");
        // The file only starts the chain: TokenFetchFunc ignores it and yields a token, and
        // UploadTokenFunc uploads the file and count it captured here.
        return Observable.just(file)
                .flatMap(TokenFetchFunc.getInstance())
                .flatMap(UploadTokenFunc.create(count, file));
    }

    static Observable<String> getCachedOrFetchToken(File file) {
        String tokenKey = "";
        String token = PreferenceStore.getString(tokenKey);
        Logger.debug("" + (token != null));
        // A stored token is used without any check; if the server rejects it with 401,
        // retryIfTokenExpired fetches a new one.
        if (token != null && !token.isEmpty()) {
            return Observable.just(token);
        } else {
            return fetchUploadToken();
        }
    }

    static Observable<String> createUploadObservable(int count, File file, String token) {
        // The upload runs inside Observable.create when the stream is subscribed, and the single
        // key it emits then goes through retryIfTokenExpired.
        return Observable.create(UploadOnSubscribe.create(count, file, token))
                .flatMap(UploadIfNeededFunc.create(file, count));
    }

    static void uploadBlocking(int count, File file, String token, Subscriber<? super String> subscriber) {
        // 如果count<=0，直接调用
        if (count <= 0) {
            // For example, uploadValidatedFile starts at 3, and three 401 replies take the count
            // through 2 and 1 to 0, so this error ends the chain after three attempts.
            subscriber.onError(new IOException("count <= 0"));
        } else {
            Logger.debug("uploadManager");
            // The latch keeps the subscribing thread inside this call until onUploadComplete has
            // emitted and counted down.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // No key is passed, so the name that is emitted is read back from the response in
            // onUploadComplete.
            uploadManager.put(file, null, token, UploadCompletionHandler.create(subscriber, countDownLatch), null);
            // 阻塞等待上传回调
            try {
                // An interrupt is only logged, and the method then returns even if the upload has
                // not finished.
                countDownLatch.await();
            } catch (InterruptedException e) {
                Logger.error(e);
            }
            Logger.debug("uploadManager完成");
        }
    }

    static void onUploadComplete(Subscriber<? super String> subscriber, CountDownLatch countDownLatch, String key, ResponseInfo info, JSONObject response) {
        Logger.debug("" + info.isOK());
        Logger.debug("info==" + new Gson().toJson(info));
        Logger.debug("response == " + response);
        // There are three outcomes: success emits the response's key, HTTP 401 emits null so that
        // retryIfTokenExpired refreshes the token, and any other failure raises an IOException.
        if (info.isOK()) {
            try {
                // JSONObject.get throws JSONException when the response has no key entry, and that
                // exception is passed on as onError.
                String fileName = (String) response.get("key");
                subscriber.onNext(fileName);
                subscriber.onCompleted();
            } catch (JSONException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        } else if (info.statusCode == 401) {
            // Token过期
            subscriber.onNext(null);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new IOException(""));
        }
        // Counted down last, after the subscriber has been told, so uploadBlocking resumes only
        // once the outcome has been delivered on each branch.
        countDownLatch.countDown();
    }

    static Observable<String> retryIfTokenExpired(File file, int count, String key) {
        // ValueUtils.isEmpty on the key decides the path: a key passes straight through, while one
        // it deems empty, such as the null emitted on 401, fetches a new token and uploads again
        // with count minus one.
        return ValueUtils.isEmpty(key) ? fetchUploadToken()
                .flatMap(RetryUploadFunc.create(file, count)) : Observable.just(key);
    }

    static Observable<String> retryUpload(File file, int count, String t) {
        // t is not used; uploadFile goes back through getCachedOrFetchToken, which reads the
        // stored token rather than this argument.
        return uploadFile(file, count - 1);
    }

    public static Observable<String> uploadValidatedFile(final File file) {
        File file2 = file;
        // file2 is the same file as file; the check runs at subscription, so a null or missing
        // file fails before any compression or upload.
        return Observable.just(file2)
                .doOnSubscribe(FileCheckAction.create(file2))
                .flatMap(ImageCompressFunc.create(file2))
                .flatMap(UploadRetryFunc.getInstance());
    }

    static void checkFileExists(File file) {
        if (file == null || !file.exists()) {
            // ParseException needs no throws clause here, so it is unchecked; it carries an empty
            // message.
            throw new ParseException("");
        }
    }

    static Observable<File> compressIfImage(File file, File file2) {
        Observable<File> just;
        String name = file2.getName();
        // The test uses file2's name and is case-sensitive, so a file ending in .JPG or .PNG is
        // uploaded uncompressed; Luban is given file, which uploadValidatedFile passes as the same
        // object.
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            Logger.debug("AppUtils.getContext()");
            just = top.zibin.luban.Luban.get(AppUtils.getContext()).load(file).putGear(3).asObservable();
        } else {
            Logger.debug("AppUtils.getContext()Observable.just(file2");
            just = Observable.just(file2);
        }
        return just;
    }

    static Observable<String> uploadWithDefaultRetries(File file) {
        // This allows three attempts in total, because each 401 lowers the count by one until
        // uploadBlocking refuses at zero.
        return uploadFile(file, 3);
    }
}
