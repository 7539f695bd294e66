/*
 * Shared RxJava 1 plumbing for the repositories: transformers that unwrap ResponseWrapper replies,
 * move work to the io scheduler and cache results through a kakacache CacheStrategy, plus session
 * checks and multipart body builders. A status of 11002 publishes UserEvent.INVALID on RxBus
 * wherever it is seen, whether in a reply wrapper or in the JSON of a JsonException. The singleton
 * transformers hold no state, while CacheTransformer is built for each key and strategy.
 * FileUploader extends this class to reach these package methods.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.exception.JsonException;
import com.elvitro.ilamp.exception.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im4j.kakacache.rxjava.netcache.ResultData;
import com.im4j.kakacache.rxjava.netcache.strategy.CacheStrategy;
import com.elvitro.ilamp.ui.events.UserEvent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class ResponseTransformers {

    static <R> Observable.Transformer<ResponseWrapper<R>, R> responseDataTransformer() {
        // The raw singleton is handed out for any R, so no type check ties it to ResponseWrapper
        // items.
        return CacheWrapTransformer.getInstance();
    }

    static Observable unwrapResult(Observable observable) {
        return observable.flatMap(ResponseUnwrapper.getInstance());
    }

    static Observable handleResponse(ResponseWrapper responseWrapper) {
        if (responseWrapper.getStatus() == 11002) {
            RxBus.publish(UserEvent.INVALID);
        }
        // Statuses 10000 and 1 both count as success and emit the data; every other status, 11002
        // included, becomes a ServiceException carrying the status and message, so 11002 both
        // publishes and errors.
        return (responseWrapper.getStatus() == 10000 || responseWrapper.getStatus() == 1) ? Observable.just(responseWrapper.getData()) : Observable.error(new ServiceException(responseWrapper.getStatus(), responseWrapper.getMsg()));
    }

    static <R> Observable.Transformer<R, R> cacheTransformer(String str, CacheStrategy cacheStrategy) {
        // The default expiry is 43200000, passed on as expireMillis, which is twelve hours in
        // milliseconds.
        return cacheTransformer(str, cacheStrategy, 43200000);
    }

    static <R> Observable.Transformer<R, R> cacheTransformer(String str, CacheStrategy cacheStrategy, int i) {
        return new CacheTransformer(str, cacheStrategy, i);
    }

    static Observable applySchedulers(Observable observable) {
        // No observeOn is added, so downstream operators also receive items on an io thread, after
        // the result and error consumers have run.
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).doOnNext(ResultConsumer.getInstance()).doOnError(ErrorConsumer.getInstance());
    }

    static <R> Observable.Transformer<R, R> networkTransformer() {
        return SchedulerTransformer.getInstance();
    }

    // Names the repositories call the transformers by.
    static <R> Observable.Transformer<ResponseWrapper<R>, R> unwrapResponse() {
        return responseDataTransformer();
    }

    /**
     * This overloads the one-argument applySchedulers: this version returns the transformer, while
     * that one applies it to a given stream.
     */
    static <R> Observable.Transformer<R, R> applySchedulers() {
        return networkTransformer();
    }

    static <R> Observable.Transformer<R, R> cacheTransformerWithExpiry(String str, CacheStrategy cacheStrategy, int i) {
        return cacheTransformer(str, cacheStrategy, i);
    }

    static void checkSessionExpired(Object result) {
        // Items that are not ResponseWrapper instances are ignored.
        if ((result instanceof ResponseWrapper) && ((ResponseWrapper) result).getStatus() == 11002) {
            RxBus.publish(UserEvent.INVALID);
        }
    }

    static void checkSessionExpiredError(Throwable th) {
        if (th instanceof JsonException) {
            // The exception's JSON is parsed as a ResponseWrapper<Object> only to read its status;
            // other throwables are ignored.
            if (((ResponseWrapper) new Gson().fromJson(((JsonException) th).getJson(), new TypeToken<ResponseWrapper<Object>>() {
            }.getType())).getStatus() == 11002) {
                RxBus.publish(UserEvent.INVALID);
            }
        }
    }

    static RequestBody createFilePart(MediaType mediaType, File file) {
        // Returns null instead of a body when ValueUtils.isMissing reports the file, so callers
        // must accept a null part.
        return ValueUtils.isMissing(file) ? null : RequestBody.create(mediaType, file);
    }

    static RequestBody createTextPart(String str) {
        // The same rule applies to text: an empty string gives null, and any other string gives a
        // text/plain body.
        return ValueUtils.isEmpty(str) ? null : RequestBody.create(MediaType.parse("text/plain"), str);
    }

    /**
     * A transformer built per call that holds a cache key, a strategy and an expiry; it routes the
     * stream through cacheStrategy.execute and maps each ResultData back through ResultDataMapper.
     */
    static class CacheTransformer<T> implements Observable.Transformer<T, T> {
        private String cacheKey;
        private CacheStrategy cacheStrategy;
        private int expireMillis;

        @Override
        public Observable<T> call(Observable<T> observable) {
            return applyCache(observable);
        }

        CacheTransformer(String cacheKey, CacheStrategy cacheStrategy, int expireMillis) {
            this.cacheKey = cacheKey;
            this.cacheStrategy = cacheStrategy;
            this.expireMillis = expireMillis;
        }

        public Observable<T> applyCache(Observable<T> observable) {
            return (Observable<T>) this.cacheStrategy.execute(this.cacheKey, observable, this.expireMillis).map(ResultDataMapper.getInstance());
        }

        static Object unwrapData(ResultData resultData) {
            // A null ResultData gives null rather than an exception.
            return resultData == null ? null : resultData.getData();
        }
    }
}
