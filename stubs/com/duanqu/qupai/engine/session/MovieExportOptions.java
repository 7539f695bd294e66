/* Stand-in for the Qupai recorder SDK's MovieExportOptions (not served): a plain stand-in, how the movie is encoded. */
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MovieExportOptions {
    private final int videoBitrate;
    private final Map<String, String> muxerOptions;

    private MovieExportOptions(Builder builder) {
        videoBitrate = builder.videoBitrate;
        muxerOptions = new LinkedHashMap<>(builder.muxerOptions);
    }

    public static final class Builder {
        private int videoBitrate;
        private final Map<String, String> muxerOptions = new LinkedHashMap<>();

        public Builder setVideoBitrate(int bitrate) {
            videoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
