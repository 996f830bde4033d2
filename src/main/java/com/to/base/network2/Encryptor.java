/*
 * Each encrypt call builds a new Cipher, hashes the key and iv strings, encrypts the UTF-8 bytes
 * of the text and encodes the output without line breaks. No state is kept between calls.
 */
package com.to.base.network2;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding；key 与 iv 各取其 MD5（16 字节），结果 Base64
 */
public class Encryptor {

    public static String encrypt(String plain, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A 16-byte digest makes this AES-128 whatever the length of the key string. The same key,
        // iv and text always give the same output.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
        // NO_WRAP keeps newline characters out of the result.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
    }
}
