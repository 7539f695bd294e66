/*
 * Holds one social-circle post with its author, media urls, support or oppose marks and comments,
 * as static nested Serializable classes. The post, its author and its urls have getters only, so
 * they are read-only here. The mark and comment types also have setters, which lets callers build
 * or change an entry in place. Marks and comments each declare their own PhoneFromCBean, so the
 * two person types are distinct even where their fields match.
 */
package com.elvitro.ilamp.ui.social.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社交圈发布内容，含发布人、图片/视频地址、支持/反对和评论
 */
public class SocialCirclePublishBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String app_id;
    /*分页游标*/
    private int sid;
    /*发布人手机号*/
    private String userPhone;
    /*文字内容，语音时为语音地址*/
    private String content;
    /*语音秒数*/
    private String remarks;
    /*1图片 2视频 3文字 4语音*/
    private int status;
    /*可见范围*/
    private int type;
    /*是否匿名*/
    private int anonymous;
    private int forward;
    /*是否可分享*/
    private int isForward;
    private String province;
    private String city;
    private String district;
    /**
     * A primitive long, so a missing date reads as 0.
     */
    private long createDate;
    /*首张图片宽高*/
    private String width;
    /**
     * width and height are strings, so any size arithmetic needs a parse, and Integer.parseInt
     * throws NumberFormatException on null or non-numeric text.
     */
    private String height;
    /**
     * A shorter author record than ResultsUserBean, holding only the phone, name, remark and
     * pictures.
     */
    private UserBean user;
    /**
     * Nothing here initializes the three lists, so each is null rather than empty unless it was
     * filled, and callers check for null before iterating.
     */
    private List<AppShareUrlBean> appShareUrl;
    private List<AppShareThingBean> appShareThing;
    private List<AppShareCommentBean> appShareComment;

    public String getApp_id() {
        return app_id;
    }

    public int getSid() {
        return sid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getContent() {
        return content;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getIsForward() {
        return isForward;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Returns the list object held in the field, so changes made by the caller show in this bean.
     */
    public List<AppShareUrlBean> getAppShareUrl() {
        return appShareUrl;
    }

    public List<AppShareThingBean> getAppShareThing() {
        return appShareThing;
    }

    public List<AppShareCommentBean> getAppShareComment() {
        return appShareComment;
    }

    /**
     * 发布人
     */
    public static class UserBean implements Serializable {
        private String userPhone;
        private String userName;
        /*当前用户给他的备注*/
        private String remarks;
        private String headPic;
        private String headPicLve;
        private String sjPic;

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserName() {
            return userName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getSjPic() {
            return sjPic;
        }
    }

    /**
     * 图片/视频地址
     */
    public static class AppShareUrlBean implements Serializable {
        private String url;

        /**
         * Whether the url points to an image or a video is decided by the post's status, not by
         * this class.
         */
        public String getUrl() {
            return url;
        }
    }

    /**
     * 支持/反对
     */
    public static class AppShareThingBean implements Serializable {
        private String app_id;
        private String appShareID;
        /*"1"支持 "2"反对*/
        private String thing;
        private String phoneFrom;
        private String phoneTo;
        /**
         * The full person record of whoever marked the post. setPhoneFrom does not touch it, so a
         * caller that changes one of the two must change the other as well.
         */
        private PhoneFromCBean phone_from_c;
        private long createDate;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        /**
         * The value is text, so it must be compared with "1" or "2" using equals, not as a number.
         */
        public String getThing() {
            return thing;
        }

        public void setThing(String thing) {
            this.thing = thing;
        }

        public String getPhoneFrom() {
            return phoneFrom;
        }

        public void setPhoneFrom(String phoneFrom) {
            this.phoneFrom = phoneFrom;
        }

        public PhoneFromCBean getPhone_from_c() {
            return phone_from_c;
        }

        public void setPhone_from_c(PhoneFromCBean phone_from_c) {
            this.phone_from_c = phone_from_c;
        }

        /**
         * 操作人
         */
        public static class PhoneFromCBean implements Serializable {
            private String userName;
            private String userPhone;
            private String headPic;
            private String headPicLve;
            private String sjPic;

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getHeadPic() {
                return headPic;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public String getHeadPicLve() {
                return headPicLve;
            }

            public void setHeadPicLve(String headPicLve) {
                this.headPicLve = headPicLve;
            }
        }
    }

    /**
     * 评论
     */
    public static class AppShareCommentBean implements Serializable {
        private String app_id;
        private String appShareID;
        /*"1"文字 "2"语音*/
        private String type;
        /*文字内容或语音地址*/
        private String content;
        /*语音秒数*/
        private String remarks;
        private String phoneFrom;
        private String phoneTo;
        /*评论人*/
        private PhoneFromCBean phone_from_c;
        /*被回复人，评论帖子时为null*/
        private PhoneFromCBean phone_to_c;
        private long createDate;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Only a setter exists for phoneFrom. phone_from_c is a separate object, so setting one
         * leaves the other unchanged.
         */
        public void setPhoneFrom(String phoneFrom) {
            this.phoneFrom = phoneFrom;
        }

        public PhoneFromCBean getPhone_from_c() {
            return phone_from_c;
        }

        public void setPhone_from_c(PhoneFromCBean phone_from_c) {
            this.phone_from_c = phone_from_c;
        }

        /**
         * A null result marks a comment on the post itself; reading a name from it without a check
         * throws NullPointerException.
         */
        public PhoneFromCBean getPhone_to_c() {
            return phone_to_c;
        }

        public void setPhone_to_c(PhoneFromCBean phone_to_c) {
            this.phone_to_c = phone_to_c;
        }

        /**
         * 评论人/被回复人
         */
        public static class PhoneFromCBean implements Serializable {
            /**
             * The same five fields as the mark's PhoneFromCBean but a different type, so an object
             * of one cannot be assigned to the other.
             */
            private String userName;
            private String userPhone;
            private String headPic;
            private String headPicLve;
            private String sjPic;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getHeadPic() {
                return headPic;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public String getHeadPicLve() {
                return headPicLve;
            }

            public void setHeadPicLve(String headPicLve) {
                this.headPicLve = headPicLve;
            }

            public String getSjPic() {
                return sjPic;
            }

            public void setSjPic(String sjPic) {
                this.sjPic = sjPic;
            }
        }
    }
}
