package com.elvitro.ilamp.ui.bean;

/**
 * Read-only response wrapper with no setters. Fields can only be filled by reflection-based
 * mapping, and getData is null when the payload has no data.
 */
public class WrapperBean {
    private WrapperInfo data;

    public WrapperInfo getData() {
        return data;
    }

    public static class WrapperInfo {
        private String title;
        private WrapperDetail detail;
        private String description;
        /**
         * count and timestamp are primitives, so they read as 0 when absent. The String fields
         * stay null instead.
         */
        private int count;
        private long timestamp;
        private String url;
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public WrapperDetail getDetail() {
            return detail;
        }

        public String getDescription() {
            return description;
        }

        public int getCount() {
            return count;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public static class WrapperDetail {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
