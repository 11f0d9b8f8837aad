package com.bramelio.plugin.utils;

public class StringUtils {
    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
