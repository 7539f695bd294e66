package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.DeviceInfo;
import com.elvitro.ilamp.data.remote.api.DoraemonApi;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.elvitro.ilamp.data.remote.model.enums.DemandType;
import com.elvitro.ilamp.data.remote.model.enums.Range;
import com.elvitro.ilamp.exception.DataException;
import com.elvitro.ilamp.exception.NetworkException;
import com.im4j.kakacache.rxjava.netcache.strategy.CacheStrategy;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import rx.Observable;

/**
 * 分类
 *
 */
public final class CategoryRepository extends ResponseTransformers {

    private static final DoraemonApi api = ApiClient.getInstance().createService(DoraemonApi.class);
    private CategoryRepository() { }

    /**
     * 返回所有分类
     **/
    public static Observable<List<UniversalTypeGroup>> listType() {
        // The key covers no arguments, so all callers share one cache entry. Expiry is 3 × 24 × 60
        // × 60 × 1000 = 259,200,000 ms.
        final String cacheKey = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(CategoryRepository.class.getName() + ".listType()");

        return api.getTypeList()
                .compose(responseDataTransformer())
                .compose(cacheTransformerWithExpiry(cacheKey, CacheStrategy.FirstCache, 3 * 24 * 60 * 60 * 1000))
                .compose(networkTransformer());
    }

    /**
     * 通过分类编号得到分组名称
     *
     * @param typeId 分类编号
     * @return 分组名称
     */
    public static Observable<String> getGroupName(int typeId) {
        // Each call goes through the cached type list. A missing id surfaces as onError with
        // DataException.
        return listType()
                .map(GroupNameMapper.of(typeId));
    }

    /**
     * The first group whose type equals typeId wins; an empty list or no match throws
     * DataException.
     */
    static String findGroupName(final int typeId, final List<UniversalTypeGroup> types) {
        for (UniversalTypeGroup type : types) {
            if (type.getType() == typeId) {
                return type.getName();
            }
        }

        throw new DataException("找不到");
    }

    /**
     * 通过分类编号得到分类名称
     *
     * @param typeId 分类编号
     * @return 分类名称
     */
    public static Observable<String> getTypeName(int typeId) {
        return listType()
                .map(TypeNameMapper.of(typeId));
    }

    /**
     * Searches every group's types in order and returns the first id match; no match throws
     * DataException.
     */
    static String findTypeName(final int typeId, List<UniversalTypeGroup> types) {
        for (UniversalTypeGroup category : types) {
            for (UniversalType type : category.getTypes()) {
                if (type.getId() == typeId) {
                    return type.getName();
                }
            }
        }

        throw new DataException("找不到");
    }

    /**
     * 返回认证状态
     *
     * @return 认证状态
     */
    public static Observable<CertifiedStatus> findCertifiedStatus() {
        final String cacheKey = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(CategoryRepository.class.getName() + ".findCertifiedStatus()");

        // Cached for 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
        return api.getCertifiedStatus()
                .compose(responseDataTransformer())
                .compose(cacheTransformerWithExpiry(cacheKey, CacheStrategy.FirstCache, 10 * 60 * 1000))
                .compose(networkTransformer());
    }

    /**
     * 保存服务设置
     *
     * @param type      分组编号
     * @param typeOne   分类编号,不大于 {@code 0} 则表示未选
     * @param typeTwo   不大于 {@code 0} 则表示未选
     * @param typeThree 不大于 {@code 0} 则表示未选
     */
    public static Observable<String> saveServiceSettings(int type, int typeOne, int typeTwo, int typeThree, boolean push, boolean openData) {
        // A non-positive value becomes null, so the request carries no type for that slot; for
        // example, typeOne 0 sends null. typeTwo and typeThree follow the same rule.
        final Integer finalTypeOne;
        if (typeOne > 0) {
            finalTypeOne = typeOne;
        } else {
            finalTypeOne = null;
        }

        final Integer finalTypeTwo;
        if (typeTwo > 0) {
            finalTypeTwo = typeTwo;
        } else {
            finalTypeTwo = null;
        }

        final Integer finalTypeThree;
        if (typeThree > 0) {
            finalTypeThree = typeThree;
        } else {
            finalTypeThree = null;
        }

        final String deviceId = DeviceInfo.getDeviceId();

        return api.saveDoraemon(deviceId, type, finalTypeOne, finalTypeTwo, finalTypeThree, push, openData)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    /**
     * 请求商机
     *
     * @param type 商机分类
     * @param id   不大于 {@code 0} 则不传
     * @return 商机列表
     */
    public static Observable<List<Demand>> listDemand(DemandType type, int id) {
        // A non-positive id becomes null, so ids 0 and -3 share one cache key ending in ",null)".
        final Integer demandId;
        if (id > 0) {
            demandId = id;
        } else {
            demandId = null;
        }

        final String cacheKey = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(CategoryRepository.class.getName() + ".listDemand(" + type + "," + demandId + ")");

        // The page size is fixed at 10.
        return api.getDemands(type, demandId, 10)
                .compose(responseDataTransformer())
                .compose(cacheTransformer(cacheKey, CacheStrategy.CacheAndRemote))
                .compose(networkTransformer());
    }

    /**
     * 发送报价请求
     *
     * @param demandId 需求编号
     * @param price 单价,提交时乘以 {@code 0.01}
     */
    public static Observable<String> submitOffer(String demandId, long price) {

        // long × 0.01 gives a double: 1999 becomes about 19.99, a binary floating value, not an
        // exact one.
        return api.saveOffer(demandId, price * 0.01)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }

    /**
     * 创建商机
     *
     * @param range     生效范围
     * @param desc      描述,不能少于10个字
     * @param deposit   定金,提交时乘以 {@code 0.01}
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static Observable<String> createDemand(int demandType, int typeId,
                                                     Range range, String desc, long deposit, String province,
                                                     String city, double longitude, double latitude,
                                                     boolean forward, boolean privacy, ContentType contentType, List<File> images) {

        final String deviceId = DeviceInfo.getDeviceId();

        // Latitude is passed before longitude here, the reverse of the parameter order.
        // doOnSubscribe is added last, so the description check runs at subscription, before the
        // images are uploaded (through Qiniu, in order) and the request is sent with their keys, on
        // its own thread: the upload's thread is let go (and interrupted) once the upload is done.
        return Observable.from(images).concatMap(FileUploader::uploadValidatedFile).toList()
                .flatMap(urls -> api.saveDemand(deviceId, demandType, typeId, range, desc, deposit * 0.01, province, city, latitude, longitude, forward, privacy, contentType, urls.toArray(new String[urls.size()]))
                        .compose(networkTransformer()))
                .compose(responseDataTransformer())
                .compose(networkTransformer())
                .doOnSubscribe(DescriptionValidator.of(desc));
    }

    /**
     * Fewer than 10 characters throws NetworkException, and a null description throws
     * NullPointerException.
     */
    static void validateDescription(final String description) {
        if (description.length() < 10) {
            throw new NetworkException("描述不能少于10个字");
        }
    }

    /**
     * 更新认证信息
     *
     * @param realName 真实姓名
     * @param idImage 图片
     * @return 认证状态
     */
    public static Observable<CertifiedStatus> submitCertification(String realName, String realId, String linkedPhone, String province, String city, String address, final File idImage) {
        return api.updateCertification(createTextPart(realName), createTextPart(realId), createTextPart(linkedPhone), createTextPart(province), createTextPart(city), createTextPart(address), createFilePart(MediaType.parse("image/*"), idImage))
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }






}
