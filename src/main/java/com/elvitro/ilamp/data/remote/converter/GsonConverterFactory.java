/*
 * Plugs a caller-supplied Gson into Retrofit for three conversions. Request objects are written as
 * UTF-8 JSON bodies, response bodies are parsed with the Gson TypeAdapter for the declared return
 * type, and enum values used as string parameters become their SerializedName value. Retrofit asks
 * the factory for one converter per parameter or return type, and each converter keeps the shared
 * Gson and the adapter looked up for that type. Malformed response JSON is rethrown as
 * JsonException carrying the raw body text.
 */
package com.elvitro.ilamp.data.remote.converter;

import com.elvitro.ilamp.exception.JsonException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit Gson 转换工厂类
 * GsonConverterFactory.java - 响应体解析失败时抛出 JsonException
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * The constructor is private, so this is the only way to build the factory; a null Gson fails
     * here with NullPointerException rather than during a call.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Response 响应
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit asks for this type's converter, and is then
        // reused for every response of that type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Request 请求
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    /** Request Enum */
    @Override
    public Converter<?, String> stringConverter(Type type, final Annotation[] annotations, Retrofit retrofit) {
        // Only enum classes get a custom converter; for other types the base Converter.Factory
        // returns null, which lets Retrofit fall back to its default string conversion.
        if (type instanceof Class<?> && ((Class<?>) type).isEnum()) {
            return new Converter<Enum, String>() {
                @Override public String convert(Enum value) throws IOException {
                    String enumValue;
                    String valueName = value.name();
                    try {
                        // Each enum constant is a public static field named after the constant, so
                        // getField reaches any SerializedName on it; a constant ACTIVE annotated
                        // SerializedName("active") is sent as active, and an unannotated one is
                        // sent as ACTIVE.
                        Field field = value.getClass().getField(valueName);
                        SerializedName annotation = field.getAnnotation(SerializedName.class);
                        enumValue = annotation != null ? annotation.value() : valueName;
                    } catch (NoSuchFieldException e) {
                        enumValue = valueName;
                    }
                    return enumValue;
                }
            };
        }
        return super.stringConverter(type, annotations, retrofit);
    }

    /**
     * RequestBodyConverter
     */
    static final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        /**
         * Every request body is labelled as UTF-8 JSON, matching the charset the writer in convert
         * encodes with.
         */
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override public RequestBody convert(T value) throws IOException {
            // Gson writes through a UTF-8 writer into an in-memory okio Buffer; closing the
            // JsonWriter flushes that writer into the buffer, so it must happen before the bytes
            // are read into the RequestBody.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * ResponseBodyConverter
     */
    private static final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The whole body is read into a String first, so the exact text can go into the
            // JsonException if parsing fails.
            String string = value.string();
            try {
                return adapter.fromJson(string);
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is translated; other exceptions from the adapter
                // propagate unchanged.
                throw new JsonException(string, e.getMessage());
            } finally {
                // Once the text has been read, the body is closed whether parsing succeeds or
                // throws.
                value.close();
            }
        }
    }
}
