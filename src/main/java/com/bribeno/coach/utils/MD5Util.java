/*
 * Hashes a byte array with MD5 and spells the 16-byte digest as lowercase hex digits, two
 * characters per byte.
 */
package com.bribeno.coach.utils;

import java.security.MessageDigest;

public class MD5Util {

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5 of buffer as 32 lowercase hex characters, or null if MD5 is unavailable.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md = digest.digest(buffer);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // High nibble first; b is sign-extended to an int, so >>> 4 leaves extra one-bits
                // above the nibble and & 0xf is needed. For example, byte 0xAB gives 'a' then 'b'.
                str[k++] = HEX[b >>> 4 & 0xf];
                str[k++] = HEX[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
