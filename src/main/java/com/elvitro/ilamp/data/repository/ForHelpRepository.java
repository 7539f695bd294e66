/*
 * Groups the help-seeker calls: service settings, nearby helpers, location upload and the user's
 * own requests. Type groups and service settings are delegated unchanged to CategoryRepository;
 * the remaining three go through DoraemonApi and then responseDataTransformer and
 * networkTransformer in that order.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.DoraemonApi;
import com.elvitro.ilamp.data.remote.model.ForHelp;
import com.elvitro.ilamp.data.remote.model.ForHelpOffer;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;

import java.util.List;

import rx.Observable;

/**
 * 求助：服务设置、附近的帮助者与自己发布的求助
 */
public final class ForHelpRepository extends ResponseTransformers {

    private static final DoraemonApi api = ApiClient.getInstance().createService(DoraemonApi.class);

    private ForHelpRepository() { }

    /**
     * 所有分类（与 CategoryRepository.listType 同一缓存）
     */
    public static Observable<List<UniversalTypeGroup>> getTypeGroups() {
        // Returns CategoryRepository's Observable directly, so any caching or threading it applies
        // is inherited here.
        return CategoryRepository.listType();
    }

    /**
     * 保存服务设置：分组、最多三个分类（不大于 0 表示未选）、是否推送、是否公开资料
     */
    public static Observable<String> saveServiceSettings(int type, int typeOne, int typeTwo, int typeThree, boolean push, boolean openData) {
        // Pure pass-through, so any checking of the three type slots is whatever
        // CategoryRepository does.
        return CategoryRepository.saveServiceSettings(type, typeOne, typeTwo, typeThree, push, openData);
    }

    /**
     * 分组内的帮助者
     */
    public static Observable<List<ForHelp>> getForHelps(TypeGroup typeGroup) {
        // The TypeGroup is handed to the API as it is; this class does no filtering of the helpers
        // returned.
        return api.getForHelps(typeGroup)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    /**
     * 上报当前位置
     */
    public static Observable<String> uploadLocation(double latitude, double longitude, String province, String city, String district) {
        // Sends the administrative names alongside the coordinates; none of them is checked here,
        // so nulls reach the API unchanged.
        return api.saveLocation(latitude, longitude, province, city, district)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    /**
     * 用户发布的求助
     */
    public static Observable<List<ForHelpOffer>> getForHelpList(String userPhone) {
        // userPhone picks whose requests are listed; unlike SettingRepository, it is not read from
        // the session here.
        return api.getForHelpOffers(userPhone)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }
}
