/*
 * Returns the index letter for a string: its first character upper-cased when that is an ASCII
 * letter, otherwise the label 热门.
 */
package com.jalrofen.yuema.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String pinyin) {
        String letter;
        if (TextUtils.isEmpty(pinyin))
        {
            letter = "热门";
        } else {
            letter = pinyin.substring(0, 1);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            // Null or empty input, a digit, or a Chinese character all give 热门; "beijing" gives
            // "B".
            if (pattern.matcher(letter).matches())
                letter = letter.toUpperCase();
            else if ("0".equals(letter))
                letter = "热门";
            else
                letter = "热门";
        }

        return letter;
    }
}
