/*
 * Sends social-circle actions to ShareApi: comments, support or oppose, text, audio, image and
 * video shares, collections, deletions and share listings. Each API result is wrapped with
 * networkTransformer. Actions that carry files first upload each file through
 * FileUploader.uploadValidatedFile, using the small Func1 classes in this package, and then
 * publish with the returned paths. Those file flows start from Observable.just or Observable.from
 * and subscribe on Schedulers.io, so nothing is uploaded until they are subscribed. For audio, the
 * combined path list keeps the voice path at index 0, ahead of the image paths, and
 * publishAudioFiles depends on that order.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.ShareApi;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.im4j.kakacache.rxjava.netcache.strategy.CacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 圈子
 *
 */
public final class SocialCircleRepository extends ResponseTransformers {

    /**
     * Sent as the last saveComment argument: sendTextComment sends 1 and saveVoiceComment sends 2. These
     * fields are not final, so changing them affects every later call.
     */
    private static int textPublishType = 1;
    private static int mediaPublishType = 2;
    /**
     * Created once, when the class loads, from ApiClient.getInstance(), and shared by every
     * request method in this class.
     */
    private static final ShareApi api = ApiClient.getInstance().createService(ShareApi.class);

    /**
     * 用上传后得到的语音路径发表语音评论
     *
     * @param commentAppId 评论编号
     * @param shareAppId   分享编号
     * @param phone        分享作者手机号
     * @param filePath    上传后得到的语音路径
     * @return 结果
     */
    static Observable<ResponseWrapper<String>> saveVoiceComment(final String commentAppId, final String shareAppId, final String phone, String phoneFrom, String phoneTo, String duration, String filePath) {

        // Called after the upload step with the path it returned. That path takes the slot where
        // sendTextComment passes its content string.
        return api.saveComment(commentAppId, shareAppId, phone, phoneFrom, phoneTo, filePath, duration, mediaPublishType)
                .compose(networkTransformer());


    }


    /**
     * 发表文字评论
     *
     * @param commentAppId 评论编号
     * @param shareAppId   分享编号
     * @param phone        分享作者手机号
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> sendTextComment(final String commentAppId, final String shareAppId, final String phone, String phoneFrom, String phoneTo, String content) {

        // The remarks argument is null here, and the content string is sent as given.
        return api.saveComment(commentAppId, shareAppId, phone, phoneFrom, phoneTo, content, null, textPublishType)
                .compose(networkTransformer());


    }
    /**
     * saveLike with thing "1" supports the share; opposeShare sends "2", which opposes it.
     */
    public static Observable<ResponseWrapper<String>> supportShare(final String thingAppId, final String shareAppId, final String phoneFrom, String authorPhone) {

        // The literal "1" is the thing value; authorPhone fills two positions with phoneFrom
        // between them, the same shape opposeShare uses.
        return api.saveLike(thingAppId, shareAppId, "1", authorPhone, phoneFrom, authorPhone)
                .compose(networkTransformer());


    }

    public static Observable<ResponseWrapper<String>> opposeShare(final String thingAppId, final String shareAppId, final String phoneFrom, String authorPhone) {

        // The only difference from supportShare is the literal "2" sent as the thing value.
        return api.saveLike(thingAppId, shareAppId, "2", authorPhone, phoneFrom, authorPhone)
                .compose(networkTransformer());


    }
    /**
     * 发布文字分享
     *
     * @param appId       分享编号
     * @param userPhone   用户手机号
     * @param content     内容
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> publishText(final String appId, final String userPhone, final String content, String province, String city, String district, int forward, int isForward, int anonymous, int type, int status) {

        // Sends no remarks and no file paths: the last two saveShare arguments are null.
        return api.saveShare(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type, status, null, null)
                .compose(networkTransformer());


    }


    /**
     * 先上传语音，再用得到的路径发表语音评论
     *
     * @param commentAppId 评论编号
     * @param shareAppId   分享编号
     * @param file        语音文件
     * @param phone        分享作者手机号
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> sendVoiceComment(String commentAppId, final String shareAppId, final String phone, String phoneFrom, String phoneTo, String duration, File file) {


        // Only builds the chain: on subscription the file is uploaded through FileBodyMapper, and
        // the uploaded path then goes to a TypedPublisher holding the comment fields, whose
        // response is what gets emitted. An upload error ends the stream before any comment
        // request is made.
        Observable<ResponseWrapper<String>> resultObservable = Observable.just(file)
                .flatMap(FileBodyMapper.getInstance())
                .flatMap(TypedPublisher.of(commentAppId, shareAppId, phone, phoneFrom, phoneTo, duration));


        // subscribeOn moves the subscription, and with it the upload and the comment request, onto
        // the IO scheduler.
        return resultObservable
                .subscribeOn(Schedulers.io());
    }

    /**
     * This, uploadImage, uploadMedia and uploadVideo all make the same upload call; they differ
     * only in which mapper calls them.
     */
    static Observable<String> uploadCommentVoice(File file) { return FileUploader.uploadValidatedFile(file); }


/**
     * 先上传语音，再上传图片，最后发布
     *
     * @param appId       分享编号
     * @param userPhone      用户手机号
     * @param voiceFile   音频文件
     * @param province 省份
     * @param bitmapFiles 图片文件
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> publishAudio(String appId,
                                                             final String userPhone,
                                                             final File voiceFile,
                                                             final String province,
                                                             String city,
                                                             String district,
                                                             int forward,
                                                             int isForward,
                                                             int anonymous,
                                                             int type,
                                                             String duration,

                                                             final List<File> bitmapFiles ) {
        // Steps run in this order: upload the voice (VoiceFileMapper), upload the images and put
        // the voice path first (PathListAppender), then publish (AudioPublisher). Example: voice v
        // and images a, b give [v, a', b'], sent with v as content and [a', b'] as urls. A failed
        // upload stops the chain before saveShare.
        return Observable.just(voiceFile)
                .flatMap(VoiceFileMapper.getInstance())
                .flatMap(PathListAppender.of(bitmapFiles))
                .flatMap(AudioPublisher.of(appId, userPhone, province, city, district, forward, isForward, anonymous, type, duration))
                .subscribeOn(Schedulers.io());
    }

    static Observable<String> uploadVoice(File voiceFile) {
        // Logged when the flatMap step calls this method, which happens before the returned upload
        // Observable is subscribed.
        Logger.info("上传语音");
       return FileUploader.uploadValidatedFile(voiceFile);
    }

    // 上传所有图片，并把语音路径放在结果列表的最前面
    static Observable<List<String>> uploadImages(final List<File> bitmapFiles, final String path) {
        // Null or empty image lists skip uploading: the voice path alone becomes a one-item list,
        // so publishAudioFiles still reads it at index 0 and sends an empty image array.
        if (bitmapFiles == null||bitmapFiles.size()<=0) {
            return Observable.just(path)
                    .map(SingleItemListMapper.getInstance());
        }else {
            // Logged when the image flow is built, not when each upload finishes.
            Logger.info("上传图片");
            // flatMap merges the image uploads, so toList collects their paths in the order the
            // uploads emit, which need not match bitmapFiles; toList waits for all of them before
            // PathPrependMapper puts the voice path first.
            return Observable.from(bitmapFiles)
                    .flatMap(ImageFileMapper.getInstance())
                    .toList()
                    .map(PathPrependMapper.of(path))
                    .subscribeOn(Schedulers.io());
        }
    }

    static Observable<String> uploadImage(File file) { return FileUploader.uploadValidatedFile(file); }

    /**
     * Changes and returns the given list instead of copying it, so the list must support add(int,
     * E); with path v and [a, b] the list becomes [v, a, b].
     */
    static List<String> prependPath(final String path, List<String> paths) {
        paths.add(0, path);
        return paths;
    }

    /**
     * Returns a new, changeable ArrayList, which publishAudioFiles needs because it removes an
     * item from the list it receives.
     */
    static List<String> wrapInList(final String path) {
        final List<String> paths = new ArrayList<>();
        paths.add(path);
        return paths;
    }

    // 列表第一项是语音路径，其余是图片路径
    static Observable<ResponseWrapper<String>> publishAudioFiles(final String appId,
                                                         final String userPhone,
                                                         final String province,
                                                         final String city,
                                                         final String district,
                                                         final int forward,
                                                         final int isForward,
                                                         final int anonymous,
                                                         final int type,
                                                         final String duration,

                                                         List<String> paths) {
        // Index 0 holds the voice path, placed there by prependPath or wrapInList; an empty list
        // would make get(0) throw IndexOutOfBoundsException.
        String voicePath = paths.get(0);
        // remove(Object) drops the first element equal to voicePath, which is the index-0 entry
        // itself, leaving only image paths; this changes the caller's list.
        paths.remove(voicePath);
        String[] imagesGet = paths.toArray(new String[paths.size()]) ;
        // The voice path fills the content slot and the remaining image paths the urls slot; the
        // publish type is fixed to PublishType.PUBLISH_AUDIO, while the type argument passes
        // through as given.
        return api.saveShare(appId, userPhone, voicePath, province, city, district, forward, isForward, anonymous, type, SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType(), duration, imagesGet)
                .compose(networkTransformer());
    }

    /**
     * 先上传所有图片，再发布
     *
     * @param appId       分享编号
     * @param userPhone      用户手机号
     * @param content 内容
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> publishImages(String appId,
                                                              final String userPhone,
                                                              final String content,
                                                              String province,
                                                              String city,
                                                              String district,
                                                              int forward,
                                                              int isForward,
                                                              int anonymous,
                                                              int type,
                                                              final List<File> bitmapFiles) {

        // Observable.from emits each file, MediaFileMapper uploads it, and toList emits one list
        // only after every upload succeeds; with an empty bitmapFiles it emits an empty list, and
        // ImagePublisher still publishes.
        return Observable.from(bitmapFiles)
                .flatMap(MediaFileMapper.getInstance())
                .toList()
                .flatMap(ImagePublisher.of(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type))
                .subscribeOn(Schedulers.io());
    }

    static Observable<String> uploadMedia(File file) { return FileUploader.uploadValidatedFile(file); }

    static Observable<ResponseWrapper<String>> publishImageFiles(String appId, String userPhone, String content, String province, String city, String district, int forward, int isForward, int anonymous, int type, List<String> paths) {
        // Uploaded paths go in the last argument, the urls.
        String[] imagesGet = paths.toArray(new String[paths.size()]) ;
        // The publish type is fixed to PUBLISH_IMAGE and remarks is null; content is the text
        // passed to publishImages.
        return api.saveShare(appId, userPhone, content, province, city, district, forward, isForward,anonymous, type, SocialCircleEnumUtil.PublishType.PUBLISH_IMAGE.getType(), null, imagesGet)
                .compose(networkTransformer());
    }


    /**
     * 先上传视频，再发布
     *
     * @param appId       分享编号
     * @param userPhone      用户手机号
     * @param videoFile   视频文件
     * @param content 内容
     * @return 结果
     */
    public static Observable<ResponseWrapper<String>> publishVideo(String appId, final String userPhone, final String content, String province, String city, String district, int forward, int isForward, int anonymous, int type, final File videoFile) {
        // Single video: VideoFileMapper uploads the file, then VideoPublisher publishes the one
        // returned path; the whole chain subscribes on the IO scheduler.
        return Observable.just(videoFile)
                .flatMap(VideoFileMapper.getInstance())
                .flatMap(VideoPublisher.of(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type))
                .subscribeOn(Schedulers.io());
    }

    static Observable<String> uploadVideo(File file) { return FileUploader.uploadValidatedFile(file); }

    static Observable<ResponseWrapper<String>> publishVideoFile(String appId, String userPhone, String content, String province, String city, String district, int forward, int isForward, int anonymous, int type, String videoPath) {
        // Wraps the single path in a one-element array to fit saveShare's urls argument, which the
        // other publish paths fill with lists.
        final String[] videos = {videoPath};
        // The publish type is fixed to PUBLISH_VIDEO and remarks is null.
        return api.saveShare(appId, userPhone, content, province, city, district, forward, isForward,anonymous, type, SocialCircleEnumUtil.PublishType.PUBLISH_VIDEO.getType(), null, videos)
                .compose(networkTransformer());
    }

    /**
     * @param collectionId 收藏的分享编号
     * @param phone 手机号
     */
    public static Observable<ResponseWrapper<String>> addToCollection(String collectionId, String phone, int type) {
        return api.addCollection(collectionId, phone, type)
                .compose(networkTransformer());

    }

    /**
     * @param shareAppId 分享编号
     */
    public static Observable<ResponseWrapper<String>> deleteShare(String shareAppId, String userPhone) {
        return api.deleteShare(shareAppId, userPhone)
                .compose(networkTransformer());
    }


    /**
     * @param sid 上一页最后一条的 sid
     */
    public static Observable<ResponseWrapper<List<SocialCirclePublishBean>>> listUserShares(int pageSize, String sid, String userPhone) {

        // sid is passed as given; the result stays inside ResponseWrapper because
        // responseDataTransformer is not applied here, unlike in getSocialCircle.
        return api.getOneShare(pageSize, sid, userPhone)
                .compose(networkTransformer());


    }

    /**
     * @param thingAppId 支持或反对的编号
     * @param userPhone 用户手机号
     */
    public static Observable<ResponseWrapper<String>> cancelSupportOrOppose(String thingAppId, String userPhone) {
        // Only thingAppId and userPhone are sent, with no thing literal, so the same call is used
        // whether the earlier action was a support or an oppose.
        return api.deleteTopic(thingAppId, userPhone)
                .compose(networkTransformer());
    }

/**
     * @param commentAppId 评论编号
     * @param userPhone 用户手机号
     */
    public static Observable<ResponseWrapper<String>> deleteComment(String commentAppId, String userPhone) {
        return api.deleteShareComment(commentAppId, userPhone)
                .compose(networkTransformer());
    }



    /**
     * 返回所有分享
     **/
    public static Observable<List<SocialCirclePublishBean>> getSocialCircle(String userPhone, Integer type, Integer pageSize, Integer sid, Boolean isOne, String appId) {
        // The cache key is the MD5 hex of a class name plus every argument, so each distinct
        // combination gets its own entry; null arguments appear as the text null through string
        // concatenation.
        final String cacheKey = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(FriendRepository.class.getName() + ".getSocialCircle(" + userPhone + "," + type + "," + pageSize + "," + sid + "," + isOne + "," + appId + ")");

        // responseDataTransformer unwraps the data, which is then cached with CacheAndRemote for 7
        // * 24 * 60 * 60 * 1000 = 604,800,000 ms (seven days), a value that still fits in an int.
        return api.getShares(userPhone, type, pageSize, sid, isOne, appId)
                .compose(responseDataTransformer())
                .compose(cacheTransformerWithExpiry(cacheKey, CacheStrategy.CacheAndRemote, 7 * 24 * 60 * 60 * 1000))
                .compose(networkTransformer());
    }



}
