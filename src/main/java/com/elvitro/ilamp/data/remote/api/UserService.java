package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import d.c.o;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

/**
 * Every update except the head picture posts to the same "shijie/update" path, so the form field
 * names are what tell one change from another. Each call also sends userPhone.
 */
public interface UserService {

    /** 修改性别 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateSex(@Field("userPhone") String userPhone, @Field("userSex") String userSex);

    /** 修改登录密码 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updatePassword(@Field("userPhone") String userPhone, @Field("userPassword") String userPassword,
                                                   @Field("code") String code);

    /** 修改地区 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateArea(@Field("userPhone") String userPhone,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("district") String district);

    /** 修改用户账号 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateLoginName(@Field("userPhone") String userPhone,
                                                    @Field("loginUserName") String loginUserName);

    /** 修改用户状态 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateStatus(@Field("userPhone") String userPhone,
                                                 @Field("status") String status);

    /** 修改用户名称 */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateName(@Field("userPhone") String userPhone,
                                               @Field("userName") String userName);

    /** 修改用户email */
    @o(a = "shijie/update")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateEmail(@Field("userPhone") String userPhone,
                                                @Field("userEmail") String userEmail);

    /** 修改用户头像 */
    @o(a = "shijie/shejiaoPic")
    @FormUrlEncoded
    rx.d_2<ResponseWrapper<String>> updateHeadPic(@Field("userPhone") String userPhone,
                                          @Field("url") String url);
}
