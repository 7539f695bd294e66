/* Stand-in for the Qupai recorder SDK's ProjectOptions (not served): a plain stand-in, size, frame rate and length of a recording. */
package com.duanqu.qupai.engine.session;

public final class ProjectOptions {
    private final int videoWidth, videoHeight, videoFrameRate;
    private final float minDuration, maxDuration;

    private ProjectOptions(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoFrameRate = builder.videoFrameRate;
        minDuration = builder.minDuration;
        maxDuration = builder.maxDuration;
    }

    public static final class Builder {
        private int videoWidth, videoHeight, videoFrameRate;
        private float minDuration, maxDuration;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            videoFrameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            minDuration = min;
            maxDuration = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
