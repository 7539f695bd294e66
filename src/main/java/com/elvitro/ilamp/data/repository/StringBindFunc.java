/*
 * Function holding the user phone as key that, for each uploaded avatar URL, calls
 * UserRepository.updateAvatar; it is the second flatMap step of the avatar upload chain.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Func1;

final class StringBindFunc implements Func1<String, rx.Observable<ResponseWrapper<String>>> {

    private final String key;

    private StringBindFunc(String key) {
        this.key = key;
    }

    public static Func1<String, rx.Observable<ResponseWrapper<String>>> of(String key) {
        return new StringBindFunc(key);
    }

    @Override
    public rx.Observable<ResponseWrapper<String>> call(String url) {
        return UserRepository.updateAvatar(this.key, url);
    }

}
