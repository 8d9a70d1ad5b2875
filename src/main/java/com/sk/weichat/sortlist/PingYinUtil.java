/*
 * Converts text to pinyin with pinyin4j, in uppercase, without tones, and with ü written as V.
 * getPingYin gives the full spelling and converterToFirstSpell the initials. Both work character
 * by character, using the first reading for Chinese characters and uppercasing everything else.
 * Only getPingYin rejects results that do not start with A–Z.
 */
package com.sk.weichat.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，结果为大写字母，和侧边栏的字母一致
 */
public class PingYinUtil {

    /**
     * A new format object is built on each call, so the methods share no mutable state.
     */
    private static HanyuPinyinOutputFormat getFormat() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 取一个字的拼音（多音字取第一个读音），不是汉字时返回 null
     */
    private static String toPinyin(char c, HanyuPinyinOutputFormat format) {
        try {
            // pinyin4j returns null for characters that are not Chinese, such as digits or Latin
            // letters, and those reach the null return below.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 全拼：汉字转成拼音，其它字符转大写后保留；不以汉字或字母开头时返回空串（侧边栏归到 "#"）
     */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = getFormat();
        StringBuilder sb = new StringBuilder();
        // trim removes only leading and trailing whitespace; spaces inside the text are kept.
        for (char c : inputString.trim().toCharArray()) {
            String pinyin = toPinyin(c, format);
            if (pinyin != null) {
                sb.append(pinyin);
            } else {
                // Character.toUpperCase returns digits and punctuation unchanged.
                sb.append(Character.toUpperCase(c));
            }
        }
        // Example: "张三" gives "ZHANGSAN" and "abc" gives "ABC", but "1号" builds "1HAO", whose
        // first character '1' is outside A–Z, so "" is returned.
        if (sb.length() == 0 || sb.charAt(0) < 'A' || sb.charAt(0) > 'Z') {
            return "";
        }
        return sb.toString();
    }

    /**
     * 简拼：每个汉字取拼音首字母，其它字符转大写后保留
     */
    public static String converterToFirstSpell(String chines) {
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = getFormat();
        StringBuilder sb = new StringBuilder();
        for (char c : chines.trim().toCharArray()) {
            String pinyin = toPinyin(c, format);
            if (pinyin != null) {
                // Example: "张三" becomes "ZS" and "a李" becomes "AL"; unlike getPingYin, the first
                // character is not checked.
                sb.append(pinyin.charAt(0));
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
