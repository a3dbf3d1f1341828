/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as a 32-character lowercase
 * hexadecimal string.
 */
package com.quavedor;

import java.security.MessageDigest;

public class Tools {

    static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static String toHex(byte raw[]) {
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            // High nibble comes first; masking with 0xF drops the sign extension from shifting a
            // signed byte, so byte -1 yields "ff".
            hex.append(HEX_DIGITS[(raw[i] >> 4) & 0xF]).append(HEX_DIGITS[raw[i] & 0xF]);
        }

        return hex.toString();
    }

    public static String bytesToMD5(byte[] arr) {
        MessageDigest digest = null;
        String md5Hex = null;
        try {

            digest = MessageDigest.getInstance("MD5");
            byte [] data = digest.digest(arr);
            md5Hex = toHex(data);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stays null when any exception was caught above.
        return md5Hex;

    }
}
