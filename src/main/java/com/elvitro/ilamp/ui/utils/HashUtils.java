/*
 * Hashes text to a lowercase hex MD5 string; hash only delegates to md5, so both give the same
 * result for the same text.
 */
package com.elvitro.ilamp.ui.utils;

import com.blankj.utilcode.utils.EncryptUtils;

import java.util.Locale;

/**
 * 摘要工具类
 */
public class HashUtils {

    /**
     * 32位小写十六进制MD5，如登录密码、缓存文件名（EncryptUtils 给出大写，这里转成小写）
     */
    public static String md5(String text) {
        // Locale.US keeps the lowercasing independent of the device language.
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.US);
    }

    /**
     * 与 {@link #md5(String)} 相同：注册和修改密码的结果须与登录时一致
     */
    public static String hash(String text) {
        return md5(text);
    }
}
