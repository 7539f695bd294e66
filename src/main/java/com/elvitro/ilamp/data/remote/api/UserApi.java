package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

public interface UserApi {

    /**
     * data is a Boolean, so besides true or false it can also be null.
     */
    @e_2
    @o(a = "findUserOne")
    rx.d_2<ResponseWrapper<Boolean>> checkUserExists(@c_2(a = "userPhone") String phone);

    @e_2
    @o(a = "sendSms")
    rx.d_2<ResponseWrapper<String>> sendSms(@c_2(a = "userPhone") String phone, @c_2(a = "type") String type);

    @e_2
    @o(a = "login")
    rx.d_2<ResponseWrapper<UserInfo>> login(@c_2(a = "userPhone") String phone, @c_2(a = "loginUserName") String loginUserName, @c_2(a = "userPassword") String userPassword);

    /**
     * code comes first in register, ahead of userPhone.
     */
    @e_2
    @o(a = "adds")
    rx.d_2<ResponseWrapper<String>> register(@c_2(a = "code") String code,
                         @c_2(a = "userPhone") String userPhone,
                         @c_2(a = "loginUserName") String loginUserName,
                         @c_2(a = "userName") String userName,
                         @c_2(a = "userPassword") String userPassword);

    /**
     * The phone is the first argument, and the second argument is sent under the key code.
     */
    @e_2
    @o(a = "findcaode")
    rx.d_2<ResponseWrapper<String>> verifyCode(@c_2(a = "userPhone") String phone, @c_2(a = "code") String userPhone);

    @e_2
    @o(a = "updatePic")
    rx.d_2<ResponseWrapper<String>> updatePic(@c_2(a = "userPhone") String phone, @c_2(a = "url") String url);
}
