/*
 * Adapts the upload SDK's callback to the Rx chain. It carries the subscriber and latch that
 * uploadBlocking creates and forwards every completion to onUploadComplete, which emits the key,
 * null or an error and then releases the latch that uploadBlocking is waiting on.
 */
package com.elvitro.ilamp.data.repository;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import rx.Subscriber;

final class UploadCompletionHandler implements UpCompletionHandler {
    private final Subscriber<? super String> subscriber;
    private final CountDownLatch latch;

    private UploadCompletionHandler(Subscriber<? super String> subscriber, CountDownLatch latch) {
        this.subscriber = subscriber;
        this.latch = latch;
    }

    public static UpCompletionHandler create(Subscriber<? super String> subscriber, CountDownLatch latch) {
        return new UploadCompletionHandler(subscriber, latch);
    }

    public void complete(String key, ResponseInfo info, JSONObject response) {
        FileUploader.onUploadComplete(subscriber, latch, key, info, response);
    }
}
