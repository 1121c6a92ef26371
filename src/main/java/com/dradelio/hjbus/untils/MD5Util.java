/*
 * Computes the MD5 digest of a string and writes it as hex text.
 */
package com.dradelio.hjbus.untils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，UTF-8编码后计算，结果为32位十六进制
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 小写32位，如 md5("abc") = "900150983cd24fb0d6963f7d28e17f72"
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Two hex characters per byte, so the 16 digest bytes give 32 characters.
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so the shift sign-extends and the 0x0f mask keeps a
                // single nibble: byte 0x90 (-112) gives HEX[9] and then HEX[0].
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 大写32位，如 TomD5("abc") = "900150983CD24FB0D6963F7D28E17F72"
     */
    public static String TomD5(String text) {
        return md5(text).toUpperCase();
    }
}
