/*
 * Decrypts Base64 AES/CBC text to a UTF-8 string, using a key and IV given as strings. Every
 * failure is thrown to the caller.
 */
package com.ralvozo.jlzj.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密。
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * data 为 Base64 密文，key 与 iv 取 UTF-8 字节；key 或 iv 不合规格时抛出异常。
     */
    public static String decrypt(String key, String iv, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The bytes are used as they are, with no padding or trimming. The key's UTF-8 length must
        // be 16, 24 or 32, and the IV must be exactly 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
