/*
 * Decrypts Base64 AES text into a UTF-8 string, using a key derived from a string. Errors from
 * decoding, key setup or padding reach the caller as exceptions.
 */
package com.ralvozo.jlzj.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 解密（收货地址、电话）。
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * data 为 Base64 密文，key 取 UTF-8 字节的前 16 字节（不足补 0）作 AES-128 密钥。
     */
    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Arrays.copyOf also truncates, so a 20-byte key uses only its first 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
