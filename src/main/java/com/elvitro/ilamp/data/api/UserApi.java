/*
 * Passes a phone lookup straight through to UserRepository, with no mapping or error handling.
 */
package com.elvitro.ilamp.data.api;

import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import rx.Observable;

/**
 * 用户查询
 */
public final class UserApi {

    private UserApi() { }

    public static Observable<ResultsUserBean> getUserByPhone(String phone) {
        return UserRepository.getUserByPhone(phone);
    }
}
