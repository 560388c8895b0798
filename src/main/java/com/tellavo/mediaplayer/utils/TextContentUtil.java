/*
 * Derives a stable id from a string by hashing its UTF-8 bytes with MD5.
 */
package com.tellavo.mediaplayer.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class TextContentUtil {
    /**
     * 由路径或地址得到唯一的 vid（其 MD5 的十六进制）
     */
    public static String getVidFromUrl(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Signum 1 keeps the number positive and %032x pads it with leading zeros, so the
            // result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // Callers receive null if hashing fails.
            return null;
        }
    }
}
