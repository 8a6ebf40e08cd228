/*
 * Converts Chinese text to lowercase, toneless pinyin using one shared pinyin4j output format.
 * getInstance lazily builds the single parser, and its constructor fixes the format. getPinyin
 * then looks up each character with that format and keeps the character itself when it has no
 * reading.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（小写，不带声调），用于城市列表按首字母排序和搜索。
 */
public class CharacterParser {

    /**
     * Built on the first getInstance call and then kept; the method is synchronized so two threads
     * cannot each build one.
     */
    private static CharacterParser instance;

    /**
     * Set once in the constructor and only read afterwards, so every getPinyin call shares it.
     */
    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes lv instead of a non-ASCII letter.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Each Chinese character becomes its first reading, other characters stay as they are:
     * "重庆" gives "zhongqing", "A城" gives "Acheng". null gives "".
     */
    public String getPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            // readings stays null when the format is rejected, so that character is then copied
            // unchanged, the same as one with no reading.
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Letters, digits and punctuation give null or an empty array. For a character with
            // several readings only the first is used, whatever the context.
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
