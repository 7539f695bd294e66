/*
 * Stateless singleton map step used by FriendRepository.findUser. It delegates to extractUser, so
 * a result with no users becomes a ParseException error in the stream instead of a null emission.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import rx.functions.Func1;

final class FriendUserFunc implements Func1<ResultsFriendMainBean, ResultsUserBean> {

    private static final FriendUserFunc INSTANCE = new FriendUserFunc();

    private FriendUserFunc() {
        //do nothing
    }

    public static Func1<ResultsFriendMainBean, ResultsUserBean> getInstance() {
        return INSTANCE;
    }

    @Override
    public ResultsUserBean call(ResultsFriendMainBean friendMain) {
        return FriendRepository.extractUser(friendMain);
    }

}
