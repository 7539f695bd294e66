/*
 * Saves the two explore-map privacy flags for the logged-in user. Each method reads the phone
 * number from the application's user session, sends it with the flag through UserService, then
 * applies the two shared transformers and moves delivery to the main thread.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.AppEnvironment;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.UserService;
import com.elvitro.ilamp.ui.ILampApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 探索地图的隐私设置，保存到当前用户资料。结果在主线程送达。
 */
public final class SettingRepository extends ResponseTransformers {

    private static final UserService api = ApiClient.getInstance().createService(UserService.class);

    private SettingRepository() { }

    /**
     * 是否显示头像
     */
    public static Observable<String> updateCoordinatePic(boolean isOpen) {
        // The phone is read when this method is called, not at subscription; the cast requires the
        // app context to be an ILampApplication, otherwise it throws here.
        return api.updateCoordinatePic(((ILampApplication) AppEnvironment.getAppContext()).getUserSession().getUserPhone(), isOpen)
                .compose(responseDataTransformer())
                .compose(networkTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否显示位置
     */
    public static Observable<String> updateCoordinateAppear(boolean isOpen) {
        // Same pattern as the portrait flag, with the position flag sent instead.
        return api.updateCoordinateAppear(((ILampApplication) AppEnvironment.getAppContext()).getUserSession().getUserPhone(), isOpen)
                .compose(responseDataTransformer())
                .compose(networkTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
