package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.UserService;

import java.io.File;

public final class AccountRepository extends ResponseTransformers {

    private static final UserService api = ApiClient.getInstance().createService(UserService.class);

    public static rx.d_2<ResponseWrapper<String>> bindAccount(String userid, String user_loginName, String user_loginKey) {
        return api.updatePassword(userid, user_loginName, user_loginKey)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> bindAccountWithCode(String userid, String user_loginName, String user_loginKey, String user_areaCode) {
        return api.updateArea(userid, user_loginName, user_loginKey, user_areaCode)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> getAccount(String userid, String user_loginType) {
        return api.updateSex(userid, user_loginType)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> updateAccount(String userid, String user_loginName) {
        return api.updateLoginName(userid, user_loginName)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> deleteAccount(String userid, String user_loginName) {
        return api.updateStatus(userid, user_loginName)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> queryAccount(String userid, String user_loginName) {
        return api.updateName(userid, user_loginName)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> setDefaultAccount(String userid, String isDefault) {
        return api.updateEmail(userid, isDefault)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> uploadAccountImage(String userid, File file) {

        return rx.d_2.a(file)
                .c(AccountFileFunc.getInstance())
                .c(AccountStringFunc.of(userid))
                .b(rx.schedulers.Schedulers.c());
    }

    static rx.d_2 toFileBody(File file) {
        return FileUploader.uploadValidatedFile(file);
    }

    static rx.d_2 queryAccountDetail(String parse, String pic) {
        return api.updateHeadPic(parse, pic)
                .a(applySchedulers());
    }
}
