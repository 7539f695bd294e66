/* Stand-in for KakaCache-RxJava's CacheStrategy (not served): how a remote Observable is combined
 * with the cached value under a key. Each remote value is cached for expireMillis. */
package com.im4j.kakacache.rxjava.netcache.strategy;

import com.im4j.kakacache.rxjava.KakaCache;
import com.im4j.kakacache.rxjava.netcache.ResultData;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public enum CacheStrategy {

    /**
     * The cached value when there is one; only otherwise the remote source.
     */
    FirstCache {
        @Override
        public <T> Observable<ResultData<T>> execute(final String key, final Observable<T> source, final int expireMillis) {
            return Observable.defer(new Func0<Observable<ResultData<T>>>() {
                @Override
                public Observable<ResultData<T>> call() {
                    ResultData<T> cached = fromCache(key);
                    return cached != null ? Observable.just(cached) : remote(key, source, expireMillis);
                }
            });
        }
    },

    /**
     * The cached value first (if any), then the remote one. A remote error after a cached value is
     * dropped, as the caller already has data.
     */
    CacheAndRemote {
        @Override
        public <T> Observable<ResultData<T>> execute(final String key, final Observable<T> source, final int expireMillis) {
            return Observable.defer(new Func0<Observable<ResultData<T>>>() {
                @Override
                public Observable<ResultData<T>> call() {
                    ResultData<T> cached = fromCache(key);
                    Observable<ResultData<T>> remote = remote(key, source, expireMillis);
                    return cached == null ? remote
                            : Observable.just(cached).concatWith(remote.onErrorResumeNext(Observable.<ResultData<T>>empty()));
                }
            });
        }
    };

    public abstract <T> Observable<ResultData<T>> execute(String key, Observable<T> source, int expireMillis);

    @SuppressWarnings("unchecked")
    static <T> ResultData<T> fromCache(String key) {
        Object value = KakaCache.get(key);
        return value == null ? null : new ResultData<T>((T) value);
    }

    static <T> Observable<ResultData<T>> remote(final String key, Observable<T> source, final int expireMillis) {
        return source
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        KakaCache.put(key, value, expireMillis);
                    }
                })
                .map(new Func1<T, ResultData<T>>() {
                    @Override
                    public ResultData<T> call(T value) {
                        return new ResultData<T>(value);
                    }
                });
    }
}
