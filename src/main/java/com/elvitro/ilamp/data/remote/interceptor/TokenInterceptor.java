/*
 * Adds a User-Agent header, taken from the http.agent system property or a fixed fallback, to
 * every request, and adds a token header when one has been saved. Any non-empty token header in
 * the response is then stored. The token lives in a static field for system apps and in
 * PreferenceStore otherwise, so getToken and saveToken must take the same branch to see each
 * other's value.
 */
package com.elvitro.ilamp.data.remote.interceptor;

import android.text.TextUtils;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.data.prefs.PreferenceStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OKHttp Interceptor
 * TokenInterceptor.java - 附加 User-Agent 与用户Token，并保存响应返回的Token
 */
public class TokenInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String ua = System.getProperty("http.agent");
        builder.addHeader("User-Agent", TextUtils.isEmpty(ua) ? "Android (Linux; Unknown)" : ua);
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        Response response = chain.proceed(builder.build());
        // An absent or empty token header leaves the stored token unchanged, so only a new
        // non-empty value replaces it.
        saveToken(response.header("token"));
        return response;
    }

    private static String token;

    /** isSystemApp 时 Token 只保存在内存中，否则保存在偏好设置里 */
    private String getToken() {
        return AppUtils.isSystemApp() ? token : PreferenceStore.getString("remote_http_token");
    }

    private void saveToken(String t) {
        if (!TextUtils.isEmpty(t)) {
            if (AppUtils.isSystemApp()) token = t;
            else PreferenceStore.putValue("remote_http_token", t);
        }
    }
}
