/*
 * Retrofit service for shared posts: fetching, publishing, liking, commenting, collecting and
 * deleting. Each call is a form POST whose reply arrives in a ResponseWrapper. Users are
 * identified by phone-number fields and posts by app_id, appShareID or sid.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public interface ShareApi {

    /**
     * pageSize is an int and always sent, while sid and userPhone are left out of the form when
     * null.
     */
    @FormUrlEncoded
    @POST("share/getOne")
    rx.Observable<ResponseWrapper<List<SocialCirclePublishBean>>> getOneShare(@Field("pageSize") int pageSize,
                                                                       @Field("sid") String sid,
                                                                       @Field("userPhone") String userPhone);

    /**
     * Every argument is a boxed type or String, so any of them may be null and is then left out;
     * the isAll argument travels under the field name isOne.
     */
    @FormUrlEncoded
    @POST("share/get")
    rx.Observable<ResponseWrapper<List<SocialCirclePublishBean>>> getShares(@Field("userPhone") String userPhone,
                                                                     @Field("type") Integer type,
                                                                     @Field("pageSize") Integer pageSize,
                                                                     @Field("sid") Integer sid,
                                                                     @Field("isOne") Boolean isAll,
                                                                     @Field("app_id") String appId);

    /**
     * share/delc, share/del and share/delt take the same two fields, so the path alone decides
     * what is deleted.
     */
    @FormUrlEncoded
    @POST("share/delc")
    rx.Observable<ResponseWrapper<String>> deleteShareComment(@Field("app_id") String appId,
                                                       @Field("userPhone") String userPhone);

    /**
     * type is an int and always sent, while a null collectionID or phone is left out.
     */
    @FormUrlEncoded
    @POST("share/addCollection")
    rx.Observable<ResponseWrapper<String>> addCollection(@Field("collectionID") String collectionID,
                                                  @Field("phone") String phone,
                                                  @Field("type") int type);

    /**
     * Sends the share's id as appShareID next to app_id, plus three phone fields; phone, phoneFrom
     * and phoneTo are all Strings, so the compiler does not check their order at a call site.
     */
    @FormUrlEncoded
    @POST("share/save_zan")
    rx.Observable<ResponseWrapper<String>> saveLike(@Field("app_id") String appId,
                                             @Field("appShareID") String shareId,
                                             @Field("thing") String thing,
                                             @Field("phone") String userPhone,
                                             @Field("phoneFrom") String userPhoneFrom,
                                             @Field("phoneTo") String userPhoneTo);

    /**
     * Each non-null entry of images becomes a repeated urls field in array order, and the Integer
     * flags are left out of the form when null.
     */
    @FormUrlEncoded
    @POST("share/save")
    rx.Observable<ResponseWrapper<String>> saveShare(@Field("app_id") String appId,
                                              @Field("userPhone") String userPhone,
                                              @Field("content") String content,
                                              @Field("province") String province,
                                              @Field("city") String city,
                                              @Field("district") String district,
                                              @Field("forward") Integer forward,
                                              @Field("isForward") Integer isForward,
                                              @Field("anonymous") Integer isAnonymous,
                                              @Field("type") Integer type,
                                              @Field("status") Integer status,
                                              @Field("remarks") String remarks,
                                              @Field("urls") String[] images);

    /**
     * Uses the same phone, phoneFrom and phoneTo trio as saveLike, and type is an Integer that is
     * left out when null.
     */
    @FormUrlEncoded
    @POST("share/save_pinglun")
    rx.Observable<ResponseWrapper<String>> saveComment(@Field("app_id") String appId,
                                                @Field("appShareID") String shareAppId,
                                                @Field("phone") String phone,
                                                @Field("phoneFrom") String phoneFrom,
                                                @Field("phoneTo") String phoneTo,
                                                @Field("content") String content,
                                                @Field("remarks") String remarks,
                                                @Field("type") Integer type);

    @FormUrlEncoded
    @POST("share/del")
    rx.Observable<ResponseWrapper<String>> deleteShare(@Field("app_id") String appId,
                                                @Field("userPhone") String userPhone);

    @FormUrlEncoded
    @POST("share/delt")
    rx.Observable<ResponseWrapper<String>> deleteTopic(@Field("app_id") String appId,
                                                @Field("userPhone") String userPhone);

}
