/*
 * Requests runtime permissions through one RxPermissions helper, built from the application
 * context when this class is first initialised.
 */
package com.elvitro.ilamp.common.rx;

import com.elvitro.ilamp.common.app.AppUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

/**
 * 权限请求
 */
public final class PermissionRequester {
    private static RxPermissions helper = RxPermissions.getInstance(AppUtils.getContext());

    public static Observable<Boolean> request(String... permissions) {
        return helper.request(permissions);
    }
}
