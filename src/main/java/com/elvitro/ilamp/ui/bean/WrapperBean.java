/*
 * Wraps a single WrapperInfo under data. WrapperInfo combines display fields (title, detail,
 * description, count, timestamp, URL, subtitle) with the notification fields declared below them.
 * It also nests WrapperReply and WrapperDetail. None of these types has setters, so whatever
 * populates them must set the private fields directly; unset fields stay null, 0 or 0L.
 */
package com.elvitro.ilamp.ui.bean;

public class WrapperBean {
    private WrapperInfo data;

    /**
     * Returns null when no data was set.
     */
    public WrapperInfo getData() {
        return data;
    }

    public static class WrapperInfo {
        private String title;
        private WrapperDetail detail;
        private String description;
        private int count;
        /**
         * timestamp is a long, while createDate below is a String, so createDate needs
         * Long.parseLong before any time arithmetic. parseLong throws NumberFormatException on
         * null or on text that is not a number.
         */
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

        // 推送内容：好友同意（friendPhone）与社交圈通知（其余字段）
        private String friendPhone;
        /**
         * sender and user reuse UserBean, so getAvatarUri works for either; both are null when
         * absent.
         */
        private WrapperReply reply;
        private UserBean sender;
        private UserBean user;
        /*1文字评论 2语音评论 3支持 4反对*/
        private int type;
        private String content;
        /*社交圈内容app_id*/
        private String appId;
        /*社交圈内容发布人手机号*/
        private String phoneNumber;
        /*毫秒时间戳*/
        private String createDate;
        private String imageUrl;

        public String getFriendPhone() {
            return friendPhone;
        }

        public WrapperReply getReply() {
            return reply;
        }

        public UserBean getSender() {
            return sender;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Returns 0 when type was never set, which matches none of the codes listed at the field.
         */
        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getAppId() {
            return appId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Reply text and picture of a notice; either may be null.
         */
        public static class WrapperReply {
            private String content;
            private String picture;

            public String getContent() {
                return content;
            }

            public String getPicture() {
                return picture;
            }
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
