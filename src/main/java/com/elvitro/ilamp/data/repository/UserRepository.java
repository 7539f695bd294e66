/*
 * User account calls against UserApi cover login, registration, SMS codes, existence checks and
 * avatar changes. Both login paths send the phone twice with an MD5 password, unwrap the UserInfo,
 * and on each emission store the session and post a notification through UserInfoAction. SMS sends
 * pass through RequestLimitAction, which turns a daily-limit answer into an AuthException. The
 * avatar upload chains a file upload with a picture update, and user lookup by phone goes through
 * FriendRepository's cached search.
 */
package com.elvitro.ilamp.data.repository;

import android.content.Context;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.UserApi;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.exception.AuthException;
import com.elvitro.ilamp.exception.DataException;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.HashUtils;

import java.io.File;

public final class UserRepository extends ResponseTransformers {

    private static final UserApi api = ApiClient.getInstance().createService(UserApi.class);

    /**
     * 登录
     *
     * @param context  上下文
     * @param phone    手机号
     * @param password 密码
     */
    public static rx.Observable<UserInfo> login(Context context, String phone, String password) {
        // The password is hashed here, while loginWithMd5 takes a value that is already hashed and
        // sends it unchanged.
        String md5Pwd = HashUtils.md5(password);

        return api.login(phone, phone, md5Pwd)
                .compose(unwrapResponse())
                .compose(applySchedulers())
                .doOnNext(UserInfoAction.create(context));
    }

    /**
     * 以保存的 MD5 密码登录（启动时自动登录）
     */
    public static rx.Observable<UserInfo> loginWithMd5(Context context, String phone, String md5Pwd) {
        return api.login(phone, phone, md5Pwd)
                .compose(unwrapResponse())
                .compose(applySchedulers())
                .doOnNext(UserInfoAction.create(context));
    }

    /**
     * 通知用户信息，手机号为空时抛出异常
     */
    static void saveUserInfo(Context context, UserInfo userInfo) {
        ((ILampApplication) context.getApplicationContext()).saveLoginSession(userInfo.toLoginSuccessEntity());
        ((ILampApplication) context.getApplicationContext()).onNotificationEvent(new UserBean(userInfo));
        // This check runs after the session is saved and the event is posted, so an empty phone
        // still leaves both steps done before DataException fails the stream.
        if (ValueUtils.isEmpty(userInfo.getUserPhone())) {
            throw new DataException("获取用户信息为空");
        }
    }

    public static rx.Observable<ResponseWrapper<String>> register(String code, String userPhone, String loginUserName, String userName, String userPassword) {
        return api.register(code, userPhone, loginUserName, userName, userPassword)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> sendSmsCode(String userPhone, String smsType) {
        return api.sendSms(userPhone, smsType)
                .compose(applySchedulers())
                .doOnNext(RequestLimitAction.getInstance());
    }


    /**
     * Only status 10000 is inspected. Its data is parsed as an int, and 108 or 104 raise
     * AuthException, e.g. status 10000 with data 104 fails the stream while data 0 passes. Other
     * statuses pass through untouched.
     */
    static void checkRequestLimit(ResponseWrapper responseWrapper) {
        final int code = responseWrapper.getStatus();
        if (code == 10000) {
            int value = ValueUtils.toInt((CharSequence) responseWrapper.getData());
            if (value == 108 || value == 104) {
                throw new AuthException("今日请求次数已超过限制，请明天再试");
            }
        }
    }

    public static rx.Observable<ResponseWrapper<String>> verifySmsCode(String userPhone, String code) {
        return api.verifyCode(userPhone, code)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<Boolean>> isPhoneRegistered(String phone) {
        return api.checkUserExists(phone)
                .compose(applySchedulers());
    }


    /**
     * Runs on io once subscribed. StringBindFunc sends the URL to updatePic only after the upload
     * in FileBodyFunc has emitted it.
     */
    public static rx.Observable<ResponseWrapper<String>> uploadAvatar(Context context, String userPhone, File file) {

        return rx.Observable.just(file)
                .flatMap(FileBodyFunc.getInstance())
                .flatMap(StringBindFunc.of(userPhone))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * FileBodyFunc accepts this raw Observable as Observable<String> through an unchecked
     * conversion.
     */
    static rx.Observable uploadFile(File avatar) {
        return FileUploader.uploadValidatedFile(avatar);
    }

    /**
     * 按手机号查用户资料
     */
    public static rx.Observable<ResultsUserBean> getUserByPhone(String phone) {
        return FriendRepository.findUser(phone);
    }

    static rx.Observable updateAvatar(String userPhone, String url) {
        return api.updatePic(userPhone, url)
                .compose(applySchedulers());
    }


}
