/*
 * Orders objects by strings built from a_2.a: contact entries by the first letter of their name,
 * and anything else by the string built from each character of its toString.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.ui.relationship.model.RelationshipInfo;
import com.github.a.a.a_2;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

    public PinyinComparator() {

    }

    public static String toPinyin(String str) {
        String pinyin = "";
        char[] charArr = str.trim().toCharArray();
        for (int i = 0; i < charArr.length; i++) {
            pinyin += a_2.a(charArr[i]);
        }
        return pinyin;
    }

    public static String firstLetter(String str) {
        char[] charArr = str.trim().toCharArray();
        // The first char is read directly, so the name must be non-empty after trimming. Only the
        // first character of the a_2.a result is kept.
        String firstLetter = a_2.a(charArr[0]);
        firstLetter = firstLetter.substring(0, 1);
        return firstLetter;
    }

    public int compare(Object o1, Object o2) {
        String pinyin1 = "";
        String pinyin2 = "";
        // Both arguments are cast, so a list mixing types fails. Two A–Z letters fall through to
        // an ascending compare. Otherwise, unless both are digits, the order is reversed: for
        // example, "A" against "#" gives a negative result, so "A" sorts first.
        if (o1 instanceof RelationshipInfo) {
            pinyin1 = firstLetter(((RelationshipInfo) o1).getName());
            pinyin2 = firstLetter(((RelationshipInfo) o2).getName());

            // 英文
            boolean boo1 = pinyin1.matches("[A-Z]");
            boolean boo2 = pinyin2.matches("[A-Z]");
            if (boo1 && boo2) {

            } else {
                if (!pinyin1.matches("[0-9]")) {
                    return pinyin2.compareTo(pinyin1);
                } else if (!pinyin2.matches("[0-9]")) {
                    return pinyin2.compareTo(pinyin1);
                }
            }
        } else {
            pinyin1 = toPinyin(o1 + "");
            pinyin2 = toPinyin(o2 + "");
        }
        return pinyin1.compareTo(pinyin2);
    }
}
