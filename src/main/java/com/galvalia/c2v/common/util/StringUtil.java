package com.galvalia.c2v.common.util;

import com.galvalia.c2v.authlib.util.Utilities;

import java.util.regex.Pattern;

/**
 * String helpers for the screens; the shared rules come from authlib's Utilities.
 */
public class StringUtil {

    /** シリアルNOに使えない記号（ASCIIの記号と空白、ただし「-」「_」は可） */
    private static final Pattern SN_NO_SPECIAL_WORD = Pattern.compile("[[\\p{Punct}\\s]&&[^-_]]");

    /** 半角文字（ASCIIの表示文字と半角カナ） */
    private static final Pattern HALF_WIDTH = Pattern.compile("[\\u0020-\\u007E\\uFF61-\\uFF9F]*");

    public static boolean isEqual(String str1, String str2) {
        return Utilities.isEqual(str1, str2);
    }

    /**
     * null gives ""; any other value its trimmed text.
     */
    public static String nvl(Object obj) {
        return Utilities.nvl(obj);
    }

    public static boolean isEmpty(String str) {
        return Utilities.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String toStringIfNull(Object obj) {
        return Utilities.toStringIfNull(obj);
    }

    public static String parseInt(int value) {
        return String.valueOf(value);
    }

    public static int formatInt(Object value) {
        return formatInt(value, 0);
    }

    /**
     * The value's text as an int; defaultValue when it is missing or not a whole number.
     */
    public static int formatInt(Object value, int defaultValue) {
        try {
            // nvl trims first, so " 42 " gives 42. "4.2", "", and "3000000000", which is past int
            // range, all give defaultValue.
            return Integer.parseInt(nvl(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String stringFormat(String format, Object... args) {
        // A mismatched format or a missing argument throws IllegalFormatException instead of
        // returning text.
        return String.format(format, args);
    }

    /**
     * True when the serial number holds a symbol or a space.
     */
    public static boolean containsSpecialWordSnNo(String str) {
        // Gives false for "AB-12_3" and true for "AB 12" or "AB#12". Full-width symbols are
        // outside the class and pass.
        return str != null && SN_NO_SPECIAL_WORD.matcher(str).find();
    }

    /**
     * True when every character is half-width.
     */
    public static boolean isHalf(String str) {
        // matches needs the whole text in range. "" counts as half-width, "ABｱ" passes, and one
        // full-width letter fails.
        return str != null && HALF_WIDTH.matcher(str).matches();
    }
}
