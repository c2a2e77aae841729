/*
 * Turns text into a fixed 32-character hex digest in one call, with no shared state.
 */
package com.ralvozo.jlzj.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码的单向编码：UTF-8 字节的 MD5，32 位大写十六进制。服务器的 s_loginpwd 存的就是这个值。
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned and %02X keeps a leading zero, so each of the
                // 16 digest bytes gives exactly two characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this checked exception is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
