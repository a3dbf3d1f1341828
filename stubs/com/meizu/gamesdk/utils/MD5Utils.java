/* Stand-in for the Meizu game SDK's MD5 helper: hands on to com.quavedor.Tools. */
package com.meizu.gamesdk.utils;

import com.quavedor.Tools;

import java.nio.charset.StandardCharsets;

public class MD5Utils {

    /** The lowercase hex MD5 of the string's UTF-8 bytes. */
    public static String sign(String text) {
        return Tools.bytesToMD5(text.getBytes(StandardCharsets.UTF_8));
    }
}
