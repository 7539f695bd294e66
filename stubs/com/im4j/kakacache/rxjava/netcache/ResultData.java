/* Stand-in for KakaCache-RxJava's ResultData (not served): one value delivered by a cache
 * strategy, from the cache or from the remote source. */
package com.im4j.kakacache.rxjava.netcache;

public class ResultData<T> {

    private final T data;

    public ResultData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultData{data=" + data + '}';
    }
}
