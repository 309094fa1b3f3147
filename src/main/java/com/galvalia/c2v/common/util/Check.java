package com.galvalia.c2v.common.util;

/**
 * Input checks.
 */
public class Check {

    /**
     * True when the text is null or blank.
     */
    public static boolean isNull(String str) {
        // trim removes only characters up to U+0020, so a full-width space counts as text.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the text is no longer than maxLength.
     */
    public static boolean maxLength(String str, int maxLength) {
        // null passes this check; pair it with isNull when a value is required.
        return str == null || str.length() <= maxLength;
    }
}
