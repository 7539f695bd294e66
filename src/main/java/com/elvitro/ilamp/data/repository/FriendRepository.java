/*
 * Friend and user lookup calls against FriendApi. Most methods unwrap the response payload and
 * apply the shared schedulers, while the delete and add calls return the raw ResponseWrapper.
 * findFriend results are cached for two hours under an MD5 key built from the query. findUser
 * builds on findFriend by taking the first user out of the result, and it fails with
 * ParseException when there is none.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.FriendApi;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendscommonBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.im4j.kakacache.rxjava.netcache.strategy.CacheStrategy;

import java.util.List;

/**
 *好友接口连接
 */

public final class FriendRepository extends ResponseTransformers {
    private final static FriendApi api = ApiClient.getInstance().createService(FriendApi.class);


    private FriendRepository() {
        //do nothing
    }

    public static rx.Observable<ResultsFriendMainBean> loadFriends(String current) {
        return api.getFriends(current)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }
    public static rx.Observable<ResultsFriendMainBean> loadFriend(String myPhone, String friendPhone) {
        return api.getFriend(myPhone, friendPhone)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    /**
     * Calls getRefusedRequests with the paging arguments unchanged.
     */
    public static rx.Observable<List<RequestAddFriendBean>> loadFriendRequests(String userid, int page, int pageSize) {
        return api.getRefusedRequests(userid, page, pageSize)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<List<ResultsFriendscommonBean>> loadCommonFriends(String mine, String other) {
        return api.getCommonFriends(mine, other)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<ResultsFriendMainBean> findFriend(String query) {
        // The key is the MD5 hex of the class name plus the query, e.g. the query 138 hashes the
        // text ending in FriendRepository.findFriend(138), so each distinct query gets its own
        // entry. FirstCache with 7200000 ms expires the entry after two hours.
        String strategyKey = com.blankj.utilcode.utils.EncryptUtils.encryptMD5ToString(FriendRepository.class.getName() + ".findFriend(" + query + ")");

        return api.findFriends(query)
                .compose(unwrapResponse())
                .compose(cacheTransformerWithExpiry(strategyKey, CacheStrategy.FirstCache, 7200000))
                .compose(applySchedulers());
    }


    /**
     * Reuses findFriend, so lookups by mobile share its two-hour cache; the extraction runs in map
     * after the schedulers are applied.
     */
    public static rx.Observable<ResultsUserBean> findUser(String mobile) {
        return findFriend(mobile)
                .map(FriendUserFunc.getInstance());
    }

    /**
     * An empty user list or an empty first user, as judged by ValueUtils.isEmpty, is rejected with
     * ParseException. When there are several users, only the first is returned.
     */
    static ResultsUserBean extractUser(ResultsFriendMainBean friendMain) {
        if (ValueUtils.isEmpty(friendMain.getUser())) {
            throw new ParseException("无数据");
        }
        ResultsUserBean user = friendMain.getUser().get(0);
        if (ValueUtils.isEmpty(user)) {
            throw new ParseException("无数据");
        }
        return user;
    }


    public static rx.Observable<ResultsFriendMainBean> searchUsers(String myPhone, String keyword) {
        return api.findFriendOne(myPhone, keyword)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> deleteFriend(String userPhone, String friendPhone) {

        return api.deleteFriend(userPhone, friendPhone)
                .compose(applySchedulers());

    }

    /**
     * The parameters go to api.addFriend in the same order, and the response stays wrapped so
     * callers read the status themselves.
     */
    public static rx.Observable<ResponseWrapper<String>> addFriend(String userPhone, String friendPhone, String remarks, String sgin, String ship, String channel, String sginFrom, String shipFrom) {
        return api.addFriend(userPhone,friendPhone,remarks ,sgin, ship,channel,sginFrom,shipFrom)
                .compose(applySchedulers());
    }

    public static rx.Observable<String> sendFriendRequest(String userPhone, String friendPhone, String sgin, String ship, String content, String channel) {
        return api.askToAddFriend(userPhone, friendPhone, sgin, ship, content, channel)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    /**
     * Ten String parameters go to updateFriendMemo in the same order, so swapped arguments still
     * compile without any warning.
     */
    public static rx.Observable<String> updateFriendship(String userPhone, String friendPhone, String remarks, String status, String ignores, String sgin, String ship, String isDisturb, String isEspecially, String isSecrecy) {
        return api.updateFriendMemo(userPhone, friendPhone, remarks, status, ignores, sgin, ship, isDisturb, isEspecially, isSecrecy)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }
}
