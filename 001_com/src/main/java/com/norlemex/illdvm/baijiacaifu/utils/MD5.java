/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB blocks and spelling the
 * 16-byte result as hex. A read or algorithm failure prints the trace and returns null, and the
 * stream is closed whenever it was opened.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件内容的 MD5
 */
public class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** The MD5 of the file at filePath as 32 lower-case hex digits, or null when it cannot be read. */
    public static String getStreamMD5(String filePath) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5 = digest.digest();
            char[] chars = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                // The mask drops the sign bits that the shift carries for negative bytes: byte
                // 0xA7 is -89, (-89 >> 4) & 0x0f is 10, giving 'a', and -89 & 0x0f is 7.
                chars[i * 2] = HEX_DIGITS[(md5[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[md5[i] & 0x0f];
            }
            return new String(chars);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
