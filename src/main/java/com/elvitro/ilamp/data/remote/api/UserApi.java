/*
 * Retrofit service for account calls: existence check, SMS, login, registration, code check and
 * profile picture, each a form POST keyed by userPhone.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * data is a Boolean, so it is null when the reply carries no data.
     */
    @FormUrlEncoded
    @POST("findUserOne")
    rx.Observable<ResponseWrapper<Boolean>> checkUserExists(@Field("userPhone") String phone);

    @FormUrlEncoded
    @POST("sendSms")
    rx.Observable<ResponseWrapper<String>> sendSms(@Field("userPhone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("login")
    rx.Observable<ResponseWrapper<UserInfo>> login(@Field("userPhone") String phone, @Field("loginUserName") String loginUserName, @Field("userPassword") String userPassword);

    /**
     * Unlike login, the reply data is a plain String, not a UserInfo.
     */
    @FormUrlEncoded
    @POST("adds")
    rx.Observable<ResponseWrapper<String>> register(@Field("code") String code,
                         @Field("userPhone") String userPhone,
                         @Field("loginUserName") String loginUserName,
                         @Field("userName") String userName,
                         @Field("userPassword") String userPassword);

    /**
     * The second argument, named userPhone, is sent as the code field.
     */
    @FormUrlEncoded
    @POST("findcaode")
    rx.Observable<ResponseWrapper<String>> verifyCode(@Field("userPhone") String phone, @Field("code") String userPhone);

    @FormUrlEncoded
    @POST("updatePic")
    rx.Observable<ResponseWrapper<String>> updatePic(@Field("userPhone") String phone, @Field("url") String url);
}
