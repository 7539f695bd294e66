/*
 * Retrofit service for the doraemon endpoints: the type tree, demand lists and publishing, offers,
 * the doraemon profile, real-name certification, location and the user's own demands. All calls
 * are POSTs whose replies arrive in a ResponseWrapper. updateCertification sends multipart parts,
 * getTypeList and getCertifiedStatus send no body, and the rest send url-encoded forms.
 * doraemonSeek_list is mapped twice, by getDemands into Demand and by getToHelps into ToHelp, so
 * both classes are filled from the same reply. Enum and TypeGroup arguments become form text
 * through Retrofit's string conversion, and null boxed or String arguments are left out of the
 * form.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.remote.model.ForHelp;
import com.elvitro.ilamp.data.remote.model.ForHelpOffer;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.elvitro.ilamp.data.remote.model.enums.DemandType;
import com.elvitro.ilamp.data.remote.model.enums.Range;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

import okhttp3.RequestBody;

public interface DoraemonApi {

    /**
     * Bodyless POST that returns the grouped type list.
     */
    @POST("doraemon/type_list")
    rx.Observable<ResponseWrapper<List<UniversalTypeGroup>>> getTypeList();

    /**
     * The DemandType is sent as form text, a null did is left out of the form, and the int page is
     * always sent.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeek_list")
    rx.Observable<ResponseWrapper<List<Demand>>> getDemands(@Field("type") DemandType type, @Field("did") Integer did, @Field("page") int page);

    /**
     * Form POST of two fields: app_id_seek carries appIdSeek beside the offered amount, and the
     * reply data is a plain String.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeekOffer_save")
    rx.Observable<ResponseWrapper<String>> saveOffer(@Field("app_id_seek") String appIdSeek, @Field("offer") double offer);

    /**
     * y is declared before x. Both are doubles, so swapping them at a call site still compiles.
     * range and contentType are enums. urls are the keys of the uploaded pictures (repeated fields).
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeek_save")
    rx.Observable<ResponseWrapper<String>> saveDemand(@Field("app_id") String appId,
                                               @Field("type") int type,
                                               @Field("service") int service,
                                               @Field("range") Range range,
                                               @Field("content") String content,
                                               @Field("deposit") double deposit,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("y") double y,
                                               @Field("x") double x,
                                               @Field("forward") boolean forward,
                                               @Field("privacy") boolean privacy,
                                               @Field("contentType") ContentType contentType,
                                               @Field("urls") String[] urls);

    /**
     * Each of typeNameOne, typeNameTwo and typeNameTree is left out of the form when null, while
     * the int type and the push and openData booleans are always sent.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemon_save")
    rx.Observable<ResponseWrapper<String>> saveDoraemon(@Field("app_id") String appId,
                                               @Field("type") int type,
                                               @Field("typeNameOne") Integer typeNameOne,
                                               @Field("typeNameTwo") Integer typeNameTwo,
                                               @Field("typeNameTree") Integer typeNameTree,
                                               @Field("push") boolean push,
                                               @Field("openData") boolean openData);

    @Multipart
    @POST("doraemon/doraemon_update")
    rx.Observable<ResponseWrapper<CertifiedStatus>> updateCertification(@Part("realName") RequestBody realName,
                                                                 @Part("realID") RequestBody realID,
                                                                 @Part("linkedPhone") RequestBody linkedPhone,
                                                                 @Part("province") RequestBody province,
                                                                 @Part("city") RequestBody city,
                                                                 @Part("address") RequestBody address,
                                                                 @Part("file") RequestBody file);
    /**
     * Bodyless POST that reads the caller's CertifiedStatus, the same type updateCertification
     * returns.
     */
    @POST("doraemon/doraemon_me")
    rx.Observable<ResponseWrapper<CertifiedStatus>> getCertifiedStatus();

    /**
     * The demand list of getDemands, read as ToHelp for the helper screens. A null type (or ALL)
     * lists every group.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeek_list")
    rx.Observable<ResponseWrapper<List<ToHelp>>> getToHelps(@Field("type") TypeGroup type, @Field("did") Integer did, @Field("page") int page);

    /**
     * Helpers whose service profile (doraemon_save) is in the group.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemon_list")
    rx.Observable<ResponseWrapper<List<ForHelp>>> getForHelps(@Field("type") TypeGroup type);

    /**
     * The caller's position; y is the latitude, x the longitude, as in saveDemand.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemon_location")
    rx.Observable<ResponseWrapper<String>> saveLocation(@Field("y") double y,
                                                     @Field("x") double x,
                                                     @Field("province") String province,
                                                     @Field("city") String city,
                                                     @Field("district") String district);

    /**
     * Demands published by the user.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeek_list_me")
    rx.Observable<ResponseWrapper<List<ForHelpOffer>>> getForHelpOffers(@Field("userPhone") String userPhone);
}
