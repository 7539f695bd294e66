/*
 * Runs one upload each time its Observable is subscribed. It holds the attempt count, file and
 * token and calls uploadBlocking, which fails at once when the count is zero or less and otherwise
 * blocks the subscribing thread until the SDK callback fires.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class UploadOnSubscribe implements Observable.OnSubscribe<String> {
    private final int count;
    private final File file;
    private final String token;

    private UploadOnSubscribe(int count, File file, String token) {
        this.count = count;
        this.file = file;
        this.token = token;
    }

    public static Observable.OnSubscribe<String> create(int count, File file, String token) {
        return new UploadOnSubscribe(count, file, token);
    }

    public void call(Subscriber<? super String> subscriber) {
        FileUploader.uploadBlocking(count, file, token, subscriber);
    }
}
