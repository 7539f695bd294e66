/*
 * Exposes the shipping-address endpoints as Observables. Each method calls ConsigneeApi, then
 * applies responseDataTransformer and networkTransformer in that order.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.ConsigneeApi;
import com.elvitro.ilamp.data.remote.model.Consignee;

import java.util.List;

import rx.Observable;

/**
 * 收货地址
 */
public final class ConsigneeRepository extends ResponseTransformers {

    /**
     * Created once when the class loads and shared by every call.
     */
    private static final ConsigneeApi api = ApiClient.getInstance().createService(ConsigneeApi.class);

    private ConsigneeRepository() { }

    public static Observable<List<Consignee>> getAll() {
        return api.listConsignees()
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    public static Observable<String> add(String name, String phone, String province, String city, String district, String address, boolean isDefault) {
        return api.saveConsignee(name, phone, province, city, district, address, isDefault)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    public static Observable<String> delete(String primaryId) {
        return api.deleteConsignee(primaryId)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }
}
