/* Stand-in for the Qupai recorder SDK's VideoSessionCreateInfo (not served): a plain stand-in, the settings of a recording session. */
package com.duanqu.qupai.engine.session;

public final class VideoSessionCreateInfo {
    private final int cameraFacing, beautyProgress, waterMarkPosition;
    private final boolean beautySkinOn;
    private final MovieExportOptions movieExportOptions;
    private final ThumbnailExportOptions thumbnailExportOptions;
    private final String waterMarkPath;

    private VideoSessionCreateInfo(Builder builder) {
        cameraFacing = builder.cameraFacing;
        beautyProgress = builder.beautyProgress;
        beautySkinOn = builder.beautySkinOn;
        movieExportOptions = builder.movieExportOptions;
        thumbnailExportOptions = builder.thumbnailExportOptions;
        waterMarkPath = builder.waterMarkPath;
        waterMarkPosition = builder.waterMarkPosition;
    }

    public static final class Builder {
        private int cameraFacing, beautyProgress, waterMarkPosition;
        private boolean beautySkinOn;
        private MovieExportOptions movieExportOptions;
        private ThumbnailExportOptions thumbnailExportOptions;
        private String waterMarkPath;

        public Builder setCameraFacing(int facing) {
            cameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            beautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            thumbnailExportOptions = options;
            return this;
        }

        public Builder setWaterMarkPath(String path) {
            waterMarkPath = path;
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            waterMarkPosition = position;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
