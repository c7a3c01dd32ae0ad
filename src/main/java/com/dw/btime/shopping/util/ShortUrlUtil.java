/*
 * Converts between non-negative numbers and base-62 strings whose digits are a-z (0-25), A-Z
 * (26-51) and 0-9 (52-61), most significant digit first; the int versions delegate to the long
 * ones.
 */
package com.dw.btime.shopping.util;

public class ShortUrlUtil {
    private static final char[] CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    private static final int SIZE_BASE = CHARS.length;
    /**
     * Digits are appended least significant first and then reversed, so 62 gives "ba"; zero or
     * negative input yields an empty string.
     */
    public static String convertLongTo62(long param) {
        StringBuilder sb = new StringBuilder();
        long num = param;
        while (num > 0) {
            int pos = (int) (num % SIZE_BASE);
            sb.append(CHARS[pos]);
            num /= SIZE_BASE;
        }

        return sb.reverse().toString();
    }

    public static long convert62ToLong(String str) {
        long result = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            int index = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(str.charAt(i));
            result = result * SIZE_BASE + index;
        }
        return result;
    }

    public static String convertIntegerTo62(int param) {
        return convertLongTo62(param);
    }

    public static int convert62ToInteger(String str) {
        return (int)convert62ToLong(str);
    }
}
