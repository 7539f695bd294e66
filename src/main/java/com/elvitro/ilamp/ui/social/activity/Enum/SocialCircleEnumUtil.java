/*
 * Holds the numeric codes the social-circle screens compare against. PublishType maps post kinds
 * to 1–4 and ShareType maps visibility levels to 1–4. Static fields give on/off integers and
 * "1"/"2" strings, which the later named constants reuse.
 */
package com.elvitro.ilamp.ui.social.activity.Enum;

public class SocialCircleEnumUtil {
    //发布朋友圈类型
    public enum PublishType{
        /**
         * SocialSelfAdapter compares a post's status with these codes; for example, status 2
         * selects its video branch.
         */
        PUBLISH_IMAGE(1), //图片
        PUBLISH_VIDEO(2), //视频
        PUBLISH_TEXT(3),  //文本
        PUBLISH_AUDIO(4);  //音频

        private int type;

        PublishType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    //可见类型
    public enum ShareType{
        SOCIALITYTYPE_PRIVATE(1),
        SOCIALITYTYPE_FRIEND(2),
        SOCIALITYTYPE_SOCIALITY(3),
        SOCIALITYTYPE_WORLD(4);

        private int type;

        ShareType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Writes the code on the single shared constant instance, so every later getType on that
         * constant returns the new value.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The mode, state and flag pairs all use 1 for on and 0 for off.
     */
    public static int modeOn = 1;
    public static int modeOff = 0;

    public static String valueOne = "1";
    public static String valueTwo = "2";

    public static int stateOff = 0;
    public static int stateOn = 1;

    public static int flagOff = 0;
    public static int flagOn = 1;

    public static String valueOneAlt = "1";
    public static String valueTwoAlt = "2";

    // 匿名发布（anonymous）
    public static int ANONYMOUS = stateOn;
    // 不可分享（isForward）
    public static int NOT_FORWARDED = 1;
    // 支持/反对（thing）
    public static String THING_SUPPORT = valueOneAlt;
    /**
     * Support is "1" and oppose is "2". The value is copied when the class initializes, so a later
     * change to valueTwoAlt does not reach THING_OPPOSE.
     */
    public static String THING_OPPOSE = valueTwoAlt;
    // 评论类型：文字/语音（type）
    public static String COMMENT_TYPE_TEXT = valueOne;
    public static String COMMENT_TYPE_AUDIO = valueTwo;
    public static String TYPE_TEXT_COMMENT = valueOne;
    public static String TYPE_VOICE_COMMENT = valueTwo;
}
