package com.pelnonor.core.util;

/**
 * Small conversions of the strings and times the server sends.
 */
public class DateStringUtils {

    private static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * The number in the string, or null when it holds none.
     */
    public static Integer makeInteger(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The number in the string, 0 when it holds none.
     */
    public static int toInt(String text) {
        Integer value = makeInteger(text);
        return value == null ? 0 : value;
    }

    /**
     * True when the start time (seconds) lies within the 24 hours after now (seconds).
     */
    public static boolean isIn24H(int startTimestamp, int currentTime) {
        int diff = startTimestamp - currentTime;
        return diff >= 0 && diff <= SECONDS_PER_DAY;
    }

    /**
     * Keeps only letters, digits and Chinese characters.
     */
    public static String stringFilter(String text) {
        return text == null ? null : text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
