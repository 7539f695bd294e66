/*
 * Static account-settings calls against UserService. Most methods forward their arguments to one
 * remote call, apply the shared scheduler transformer and return the raw ResponseWrapper without
 * unwrapping it. The background upload takes two remote steps: the file is uploaded to get a URL
 * string, and that URL is then sent to the picture update, all subscribed on the io scheduler.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.UserService;

import java.io.File;

public final class AccountRepository extends ResponseTransformers {

    /**
     * Built once when the class loads and shared by every static method here.
     */
    private static final UserService api = ApiClient.getInstance().createService(UserService.class);

    public static rx.Observable<ResponseWrapper<String>> changePassword(String userPhone, String password, String code) {
        return api.updatePassword(userPhone, password, code)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateArea(String userPhone, String province, String city, String district) {
        return api.updateArea(userPhone, province, city, district)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateSex(String userPhone, String sex) {
        return api.updateSex(userPhone, sex)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateLoginName(String userPhone, String loginUserName) {
        return api.updateLoginName(userPhone, loginUserName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateStatus(String userPhone, String status) {
        return api.updateStatus(userPhone, status)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateName(String userPhone, String userName) {
        return api.updateName(userPhone, userName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> updateEmail(String userPhone, String email) {
        return api.updateEmail(userPhone, email)
                .compose(applySchedulers());
    }

    /**
     * Nothing runs until subscription. An upload error ends the chain before the update call,
     * because the second flatMap only receives URLs that were emitted.
     */
    public static rx.Observable<ResponseWrapper<String>> uploadWorldBackground(String userPhone, File file) {

        return rx.Observable.just(file)
                .flatMap(AccountFileFunc.getInstance())
                .flatMap(AccountStringFunc.of(userPhone))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The raw Observable return type lets AccountFileFunc hand it out as Observable<String>
     * through an unchecked conversion.
     */
    static rx.Observable uploadFile(File file) {
        return FileUploader.uploadValidatedFile(file);
    }

    /**
     * Sends the uploaded URL through api.updateHeadPic, with the phone that AccountStringFunc
     * captured when the chain was built.
     */
    static rx.Observable updateWorldBackground(String userPhone, String url) {
        return api.updateHeadPic(userPhone, url)
                .compose(applySchedulers());
    }
}
