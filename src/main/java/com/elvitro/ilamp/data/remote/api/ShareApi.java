package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

import java.util.List;

public interface ShareApi {

    /**
     * Selects by sid and pageSize. Unlike in getShares, pageSize here is a primitive and cannot be
     * null.
     */
    @e_2
    @o(a = "share/getOne")
    rx.d_2<ResponseWrapper<List<SocialCirclePublishBean>>> getOneShare(@c_2(a = "pageSize") int pageSize,
                                                                       @c_2(a = "sid") String sid,
                                                                       @c_2(a = "userPhone") String userPhone);

    /**
     * The isAll argument is sent under the key isOne. Every filter is a nullable wrapper type.
     */
    @e_2
    @o(a = "share/get")
    rx.d_2<ResponseWrapper<List<SocialCirclePublishBean>>> getShares(@c_2(a = "userPhone") String userPhone,
                                                                     @c_2(a = "type") Integer type,
                                                                     @c_2(a = "pageSize") Integer pageSize,
                                                                     @c_2(a = "sid") Integer sid,
                                                                     @c_2(a = "isOne") Boolean isAll,
                                                                     @c_2(a = "app_id") String appId);

    /**
     * This takes the same parameters as deleteShare and deleteTopic, so only the path tells the
     * three apart.
     */
    @e_2
    @o(a = "share/delc")
    rx.d_2<ResponseWrapper<String>> deleteShareComment(@c_2(a = "app_id") String appId,
                                                       @c_2(a = "userPhone") String userPhone);

    /**
     * type is a primitive int, so it cannot be left null.
     */
    @e_2
    @o(a = "share/addCollection")
    rx.d_2<ResponseWrapper<String>> addCollection(@c_2(a = "collectionID") String collectionID,
                                                  @c_2(a = "phone") String phone,
                                                  @c_2(a = "type") int type);

    /**
     * shareId goes out as appShareID, and the three phones as phone, phoneFrom and phoneTo, in
     * that argument order.
     */
    @e_2
    @o(a = "share/save_zan")
    rx.d_2<ResponseWrapper<String>> saveLike(@c_2(a = "app_id") String appId,
                                             @c_2(a = "appShareID") String shareId,
                                             @c_2(a = "thing") String thing,
                                             @c_2(a = "phone") String userPhone,
                                             @c_2(a = "phoneFrom") String userPhoneFrom,
                                             @c_2(a = "phoneTo") String userPhoneTo);

    /**
     * isAnonymous is sent under the key anonymous. The Integer flags may be null, and images is an
     * array under the key urls.
     */
    @e_2
    @o(a = "share/save")
    rx.d_2<ResponseWrapper<String>> saveShare(@c_2(a = "app_id") String appId,
                                              @c_2(a = "userPhone") String userPhone,
                                              @c_2(a = "content") String content,
                                              @c_2(a = "province") String province,
                                              @c_2(a = "city") String city,
                                              @c_2(a = "district") String district,
                                              @c_2(a = "forward") Integer forward,
                                              @c_2(a = "isForward") Integer isForward,
                                              @c_2(a = "anonymous") Integer isAnonymous,
                                              @c_2(a = "type") Integer type,
                                              @c_2(a = "status") Integer status,
                                              @c_2(a = "remarks") String remarks,
                                              @c_2(a = "urls") String[] images);

    /**
     * shareAppId is sent as appShareID, the same key saveLike uses for shareId.
     */
    @e_2
    @o(a = "share/save_pinglun")
    rx.d_2<ResponseWrapper<String>> saveComment(@c_2(a = "app_id") String appId,
                                                @c_2(a = "appShareID") String shareAppId,
                                                @c_2(a = "phone") String phone,
                                                @c_2(a = "phoneFrom") String phoneFrom,
                                                @c_2(a = "phoneTo") String phoneTo,
                                                @c_2(a = "content") String content,
                                                @c_2(a = "remarks") String remarks,
                                                @c_2(a = "type") Integer type);

    @e_2
    @o(a = "share/del")
    rx.d_2<ResponseWrapper<String>> deleteShare(@c_2(a = "app_id") String appId,
                                                @c_2(a = "userPhone") String userPhone);

    @e_2
    @o(a = "share/delt")
    rx.d_2<ResponseWrapper<String>> deleteTopic(@c_2(a = "app_id") String appId,
                                                @c_2(a = "userPhone") String userPhone);

}
