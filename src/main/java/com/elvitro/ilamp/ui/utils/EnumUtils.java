/*
 * Holds the app's enum code tables: numeric codes for system push messages and social-circle push
 * messages, label/value pairs for how a friend was added and for the relationship to a friend, and
 * a key name for stored user settings. The two label/value enums offer static lookups in both
 * directions, and each lookup falls back to a fixed default when nothing matches, so callers
 * always get a value back.
 */
package com.elvitro.ilamp.ui.utils;

/**
 * 枚举工具类
 */
public class EnumUtils {

    /**
     * 系统推送 消息类型
     */
    public enum SystemPushType {
        // 好友请求
        FRIEND_REQUEST(1),
        // 同意好友申请
        FRIEND_CONSENT(2),
        // 社交圈消息推送
        SOCIAL_CIRCLE(3),
        // 被删除的好友
        DELETED_FRIEND(4),
        // 新订单推送
        NEW_ORDER(5),
        // 新报价推送
        OFFER(6),
        // 接受报价推送
        ACCEPT_OFFER(7);

        /**
         * Integer code carried by each push type, 1 through 7 in declaration order; it is separate
         * from ordinal(), which starts at 0.
         */
        private int type;

        SystemPushType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Writes to the enum constant itself; since constants are singletons, a changed code is
         * seen by every caller for the rest of the process.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 社交圈 消息类型
     */
    public enum SocialCirclePushType {
        // 文字消息
        TEXT(1),
        // 语音消息
        AUDIO(2),
        // 点赞
        PRAISE(3),
        // 点评
        BELITTLE(4);

        /**
         * Code of the social-circle message kind, 1 through 4, again one more than ordinal().
         */
        private int type;

        SocialCirclePushType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * 说明: 添加渠道
     */
    public enum AddChannelEnum {
        /**
         * 渠道目录
         */
        CHANNEL_SEARCH("搜索添加", 0),
        CHANNEL_ADDRESSBOOK("通讯录添加", 1),
        CHANNEL_SCAN("扫一扫添加", 2),
        CHANNEL_POSTCARD("名片添加", 3),
        CHANNEL_SOCIAL_CIRCLE("社交圈添加", 4),
        CHANNEL_SMALLWORLD("小世界添加", 5);

        private String channel;
        private int value;

        AddChannelEnum(String channel, int value) {
            this.channel = channel;
            this.value = value;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Linear scan comparing the numeric value; an unknown value such as 9 falls through to the
         * CHANNEL_ADDRESSBOOK label, so the result is never null.
         */
        public static String getChannel(int value) {
            for (AddChannelEnum e : AddChannelEnum.values()) {
                if (value == e.getValue()) {
                    return e.getChannel();
                }
            }
            return "通讯录添加";
        }

        /**
         * Reverse lookup by exact label match; an unmatched label returns 1, the
         * CHANNEL_ADDRESSBOOK value, so both directions share one default. A null sign throws
         * NullPointerException because equals is called on it.
         */
        public static int getValue(String sign) {
            for (AddChannelEnum re : AddChannelEnum.values()) {
                if (sign.equals(re.getChannel())) {
                    return re.getValue();
                }
            }
            return 1;
        }
    }

    /**
     * 说明:与好友关系枚举
     */
    public enum RelationshipEnum {
        /**
         * 与好友关系 枚举
         */
        FAMILY_RELATIVESA("家人亲戚", 0),
        GOOD_FRIEND("亲密好友", 1),
        COLLEAGUE_CLASSMATE("同事同学", 2),
        COMMON_FRIEND("普通朋友", 3),
        A_LITTLE_FRIEND("点头之交", 4),
        STRANGE_FRIEND("陌生朋友", 5);


        private String sign;
        private int value;

        RelationshipEnum(String sign, int value) {
            this.sign = sign;
            this.value = value;
        }

        public String getSgin() {
            return this.sign;
        }

        public int getValue() {
            return this.value;
        }

        public void setRelationship(String sign) {
            this.sign = sign;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Maps a value to its label; values outside 0 to 5 return the STRANGE_FRIEND label.
         */
        public static String getSgin(int value) {
            for (RelationshipEnum e : RelationshipEnum.values()) {
                if (value == e.getValue()) {
                    return e.getSgin();
                }
            }
            return "陌生朋友";
        }

        /**
         * Label-to-value lookup; an unknown label yields 5 (STRANGE_FRIEND), the same constant
         * getSgin(int) defaults to. The sign must be non-null since equals is called on it.
         */
        public static int getValue(String sign) {
            for (RelationshipEnum re : RelationshipEnum.values()) {
                if (sign.equals(re.getSgin())) {
                    return re.getValue();
                }
            }
            return 5;
        }
    }

    // 用户配置信息
    public enum SettingKey {
        // 用户位置信息
        userLoaction("userLoaction");

        /**
         * Stored key string, identical to the constant's name.
         */
        private final String value;

        SettingKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


}
