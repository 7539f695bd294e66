/*
 * Declares Retrofit calls that each change one profile setting of the user identified by a phone
 * number. Every call is a form-encoded POST that yields an rx.Observable of the server's
 * ResponseWrapper with a String payload. Every call except updateHeadPic posts to the same
 * shijie/update path and differs only in which form fields it sends, so the server must tell the
 * changes apart by the fields present. updateHeadPic posts to shijie/shejiaoPic instead, with the
 * image address in a url field.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

/**
 * Each method sends userPhone, which is the only field naming whose record changes, plus the
 * fields holding the new value; updatePassword also sends a code field with the new password.
 * Retrofit writes the two boolean fields as the text true or false.
 */
public interface UserService {

    /** 修改性别 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateSex(@Field("userPhone") String userPhone, @Field("userSex") String userSex);

    /** 修改登录密码 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updatePassword(@Field("userPhone") String userPhone, @Field("userPassword") String userPassword,
                                                   @Field("code") String code);

    /** 修改地区 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateArea(@Field("userPhone") String userPhone,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("district") String district);

    /** 修改用户账号 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateLoginName(@Field("userPhone") String userPhone,
                                                    @Field("loginUserName") String loginUserName);

    /** 修改用户状态 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateStatus(@Field("userPhone") String userPhone,
                                                 @Field("status") String status);

    /** 修改用户名称 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateName(@Field("userPhone") String userPhone,
                                               @Field("userName") String userName);

    /** 修改用户email */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateEmail(@Field("userPhone") String userPhone,
                                                @Field("userEmail") String userEmail);

    /** 修改用户头像 */
    @POST("shijie/shejiaoPic")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateHeadPic(@Field("userPhone") String userPhone,
                                          @Field("url") String url);

    /** 修改是否在探索地图上显示头像 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateCoordinatePic(@Field("userPhone") String userPhone,
                                                     @Field("coordinatePic") boolean coordinatePic);

    /** 修改是否在探索地图上显示位置 */
    @POST("shijie/update")
    @FormUrlEncoded
    rx.Observable<ResponseWrapper<String>> updateCoordinateAppear(@Field("userPhone") String userPhone,
                                                        @Field("coordinateAppear") boolean coordinateAppear);
}
