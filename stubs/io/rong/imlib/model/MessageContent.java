/* Stand-in for RongCloud IMLib's MessageContent (not served): base of every message body; carries the
   sender's UserInfo and encodes itself as JSON (Gson), Uris as strings. */
package io.rong.imlib.model;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class MessageContent {

    static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Uri.class, new TypeAdapter<Uri>() {
        @Override
        public void write(JsonWriter out, Uri value) throws IOException {
            out.value(value == null ? null : value.toString());
        }

        @Override
        public Uri read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Uri.parse(in.nextString());
        }
    }).create();

    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    /** A body of the given class from the JSON that encode() wrote. */
    public static Object decode(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }

    /** The body as UTF-8 JSON of its fields. */
    public byte[] encode() {
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
