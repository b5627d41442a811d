/*
 * Runs one raw AES block in ECB mode without padding, so each call turns 16 bytes into 16 bytes
 * under the given key.
 */
package com.jalrofen.yuema.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 on single 16-byte blocks, as the lock speaks it.
 */
public class AESHelper {

    //与锁共用的密钥
    public static byte[] miyao = new byte[]{0x2B, 0x7E, 0x15, 0x16, 0x28, (byte) 0xAE, (byte) 0xD2, (byte) 0xA6,
            (byte) 0xAB, (byte) 0xF7, 0x15, (byte) 0x88, 0x09, (byte) 0xCF, 0x4F, 0x3C};

    // plain is zero-padded to 16 bytes
    public static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        // Arrays.copyOf also truncates, so input longer than 16 bytes loses its tail.
        return aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(plain, 16), key);
    }

    public static byte[] decrypt(byte[] cipher16, byte[] key) throws Exception {
        // No padding is added here, so input whose length is not a multiple of 16 makes doFinal
        // throw.
        return aes(Cipher.DECRYPT_MODE, cipher16, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
