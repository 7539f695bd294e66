/* Stand-in for the Qupai recorder SDK's ThumbnailExportOptions (not served): a plain stand-in, how many cover images are exported. */
package com.duanqu.qupai.engine.session;

public final class ThumbnailExportOptions {
    private final int count;

    private ThumbnailExportOptions(Builder builder) {
        count = builder.count;
    }

    public static final class Builder {
        private int count;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions(this);
        }
    }
}
