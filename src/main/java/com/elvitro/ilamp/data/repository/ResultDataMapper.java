/*
 * Stateless singleton Func1 that hands each kakacache ResultData to
 * ResponseTransformers.CacheTransformer.unwrapData and returns what that call gives, typed only as
 * Object.
 */
package com.elvitro.ilamp.data.repository;

import com.im4j.kakacache.rxjava.netcache.ResultData;

import rx.functions.Func1;

final class ResultDataMapper implements Func1<ResultData, Object> {
    private static final ResultDataMapper INSTANCE = new ResultDataMapper();

    private ResultDataMapper() { }

    public static Func1<ResultData, Object> getInstance() { return INSTANCE; }

    @Override
    public Object call(ResultData resultData) { return ResponseTransformers.CacheTransformer.unwrapData(resultData); }
}
