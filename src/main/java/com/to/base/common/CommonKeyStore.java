/*
 * Both methods return the given string unchanged; get only forwards to decrypt.
 */
package com.to.base.common;

/**
 * 代码中隐藏的字符串；这里不做解码，原样返回
 */
public class CommonKeyStore {

    public static String decrypt(String value) {
        return value;
    }

    public static String get(String value) {
        return decrypt(value);
    }
}
