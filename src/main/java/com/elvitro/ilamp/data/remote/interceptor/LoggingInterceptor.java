/*
 * Writes a text trace of each OkHttp exchange to Logger, unless the app reports itself as a system
 * app, in which case the request passes through untouched. The trace holds the request line with
 * protocol, a decoded rendering of the request body, the status line with elapsed milliseconds,
 * and the response body when it is small enough. intercept builds the trace, formatRequestBody
 * renders multipart forms part by part or delegates plain bodies, and readBodyContent turns one
 * body into decoded text. The response body is printed from a clone of its buffer, so the caller
 * still receives the full, unread body.
 */
package com.elvitro.ilamp.data.remote.interceptor;

import android.text.TextUtils;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.reflect.Reflect;
import com.elvitro.ilamp.exception.AppException;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * OKHttp Interceptor
 * LoggingInterceptor.java - 调试日志
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        if (AppUtils.isSystemApp()) {
            response = chain.proceed(chain.request());
        } else {
            // 开启调试输出
            StringBuilder log = new StringBuilder();
            // Anything thrown while building the trace, or by the rest of the chain, is logged and
            // rethrown, and finally logs whatever text was collected, so a failed call still shows
            // its request line.
            try {
                Request request = chain.request();
                RequestBody body = request.body();
                boolean hasRequestBody = body != null;
                Connection connection = chain.connection();
                // chain.connection() is null for interceptors added with addInterceptor, and in
                // that case HTTP/1.1 is printed.
                Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
                log.append(request.method()).append(' ').append(request.url()).append(' ').append(protocol).append('\n');
                if (hasRequestBody) log.append(formatRequestBody(body));

                // 记录起始时间
                long startNanos = System.nanoTime();
                // tookMs covers the rest of the chain until response headers arrive; the body
                // itself is only pulled in by source.request below.
                response = chain.proceed(request);
                // 记录结束时间
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

                ResponseBody responseBody = response.body();
                // contentLength is -1 when the length is unknown, which still lets the body be
                // printed; only an explicit 0 skips it.
                long contentLength = responseBody.contentLength();
                log.append(response.code()).append(' ').append(response.message()).append(" (").append(tookMs).append("ms").append(')').append('\n');
                BufferedSource source = responseBody.source();
                // Makes the source buffer the entire body in memory, so the clone below can read a
                // copy while the original bytes stay for the caller.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        // A charset declared in the content type overrides UTF-8; an unsupported
                        // name sets charset to null, which suppresses the body text below.
                        charset = contentType.charset(charset);
                    } catch (UnsupportedCharsetException e) {
                        log.append("Couldn't decode the response body; charset is likely malformed.").append('\n');
                        charset = null;
                    }
                }
                if (contentLength != 0 && charset != null) {
                    String content;
                    Buffer cloneBuffer = buffer.clone();
                    // Bodies over 32 * 1024 = 32768 bytes are not decoded; a 40000-byte response
                    // logs [ Too much ] instead.
                    if (cloneBuffer.size() > 32 * 1024) {
                        content = "[ Too much ]";
                    } else {
                        try {
                            content = cloneBuffer.readString(charset);
                        } catch (OutOfMemoryError e) {
                            content = "[ Too much ]";
                        } catch (AppException e) {
                            content = "[ Unknown ]";
                        }
                    }
                    log.append(content).append('\n');
                }

            } catch (Throwable e) {
                Logger.log(e);
                // Rethrowing a Throwable compiles because Java's precise rethrow lets only
                // IOException or unchecked throwables out of this try block.
                throw e;
            } finally {
                Logger.log(log);
            }
        }
        return response;
    }

    /**
     * 输出请求部分
     */
    private String formatRequestBody(RequestBody requestBody) throws IOException {
        // A multipart body becomes name=value pairs joined by &, with the trailing & replaced by a
        // newline; any other body becomes its decoded text plus a newline, or an empty string when
        // there is no text.
        StringBuffer formBuffer = new StringBuffer();
        if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) requestBody;
            for (MultipartBody.Part part : multipartBody.parts()) {
                Reflect reflect = Reflect.of(part);
                Headers headers;
                RequestBody body;
                // Part fields are read by reflection only in debug builds; otherwise headers and
                // body stay null, and because appending a null String yields null, every part logs
                // as ?=null.
                if (AppUtils.isDebug()) {
                    // Part 的 headers、body 字段只能通过反射读取
                    headers = null;
                    try {
                        headers = (Headers) reflect.getField("headers");
                    } catch (Throwable e) {
                        // 读取失败时忽略
                    }
                    body = null;
                    try {
                        body = (RequestBody) reflect.getField("body");
                    } catch (Throwable e) {
                        // 读取失败时忽略
                    }
                } else {
                    body = null;
                    headers = null;
                }
                String name;
                if (headers != null) {
                    name = headers.get("Content-Disposition");
                    if (name != null && name.startsWith("form-data; name=\"")) {
                        // The prefix and the closing quote are cut off and any filename is moved
                        // into brackets: form-data; name="avatar"; filename="a.jpg" becomes
                        // avatar[a.jpg], and form-data; name="phone" becomes phone.
                        name = name.substring("form-data; name=\"".length(), name.length() - 1);
                        int index = name.indexOf("\"; filename=\"");
                        if (index >= 0) {
                            name = name.substring(0, index) + "[" + name.substring(index + "\"; filename=\"".length()) + "]";
                        }
                    }
                } else {
                    name = null;
                }
                // A part without headers or without Content-Disposition is labelled ?, while a
                // header in another format is printed whole.
                if (TextUtils.isEmpty(name)) {
                    name = "?";
                }
                formBuffer.append(name).append('=').append(readBodyContent(body)).append('&');
            }
            // formBuffer is empty only when there are no parts; otherwise the final & is dropped.
            if (!TextUtils.isEmpty(formBuffer)) {
                formBuffer.deleteCharAt(formBuffer.length() - 1);
                formBuffer.append('\n');
            }
        } else {
            String content = readBodyContent(requestBody);
            if (!TextUtils.isEmpty(content)) {
                formBuffer.append(content).append('\n');
            }
        }
        return formBuffer.toString();
    }

    /**
     * 读取请求体内容
     */
    private String readBodyContent(RequestBody requestBody) throws IOException {
        // Returns null for a null body or for one without a content type.
        String content = null;
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                // This is the top-level media type, so any image, audio or video body is shown as
                // [IMAGE], [AUDIO] or [VIDEO] instead of being read.
                String subtype = mediaType.type().toUpperCase();
                if (!"IMAGE".equals(subtype) && !"AUDIO".equals(subtype) && !"VIDEO".equals(subtype)) {
                    Buffer cbuf = new Buffer();
                    // The body is written into a separate buffer here, before chain.proceed writes
                    // it again for the network.
                    requestBody.writeTo(cbuf);
                    Charset charset = mediaType.charset(Charset.forName("UTF-8"));
                    content = cbuf.readString(charset);
                    try {
                        // One pair of surrounding double quotes is removed, then the text is
                        // URL-decoded, so userName=Li%20Lei logs as userName=Li Lei; a literal +
                        // also becomes a space.
                        if (content.startsWith("\"") && content.endsWith("\"")) {
                            content = content.substring(1, content.length() - 1);
                        }
                        content = URLDecoder.decode(content, charset.name());
                    } catch (AppException e) {
                        // 解码失败时保留原文
                    }
                } else {
                    content = "[" + subtype + "]";
                }
            }
        }
        return content;
    }
}
