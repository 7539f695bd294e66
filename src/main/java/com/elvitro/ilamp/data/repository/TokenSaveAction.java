/*
 * A side effect in fetchUploadToken that passes each fetched token to FileUploader.saveToken,
 * which stores it only when it is neither null nor empty.
 */
package com.elvitro.ilamp.data.repository;

import rx.functions.Action1;

final class TokenSaveAction implements Action1<String> {
    private static final TokenSaveAction instance = new TokenSaveAction();

    private TokenSaveAction() { }

    public static Action1<String> getInstance() {
        return instance;
    }

    public void call(String token) {
        FileUploader.saveToken(token);
    }
}
