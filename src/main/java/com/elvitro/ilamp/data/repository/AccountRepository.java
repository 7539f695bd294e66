package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.UserService;

import java.io.File;

public final class AccountRepository extends ResponseTransformers {

    private static final UserService api = ApiClient.getInstance().createService(UserService.class);

    public static rx.Observable<ResponseWrapper<String>> changePassword(String userPhone, String password, String code) {
        return api.updatePassword(userPhone, password, code)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> bindAccountWithCode(String userid, String user_loginName, String user_loginKey, String user_areaCode) {
        return api.updateArea(userid, user_loginName, user_loginKey, user_areaCode)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> getAccount(String userid, String user_loginType) {
        return api.updateSex(userid, user_loginType)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateAccount(String userid, String user_loginName) {
        return api.updateLoginName(userid, user_loginName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> deleteAccount(String userid, String user_loginName) {
        return api.updateStatus(userid, user_loginName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> queryAccount(String userid, String user_loginName) {
        return api.updateName(userid, user_loginName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> setDefaultAccount(String userid, String isDefault) {
        return api.updateEmail(userid, isDefault)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> uploadAccountImage(String userid, File file) {

        return rx.Observable.just(file)
                .flatMap(AccountFileFunc.getInstance())
                .flatMap(AccountStringFunc.of(userid))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    static rx.Observable toFileBody(File file) {
        return FileUploader.uploadValidatedFile(file);
    }

    static rx.Observable queryAccountDetail(String parse, String pic) {
        return api.updateHeadPic(parse, pic)
                .compose(applySchedulers());
    }
}
