/*
 * Byte and string helpers: splicing and slicing byte arrays, upper-case hex in both directions,
 * zero padding, an MD5 hex digest and a mobile-number check.
 */
package com.jalrofen.yuema.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class HexDump {

    // a copy of base with [from, to) replaced by insert, written from start; base is left alone
    public static byte[] getTiHuan(byte[] base, byte[] insert, int from, int to, int start) {
        // Only the count to - from is used. Example: insert {1,2} with from 2, to 4 and start 5
        // fills out[5] and out[6].
        byte[] out = base.clone();
        System.arraycopy(insert, 0, out, start, to - from);
        return out;
    }

    public static byte[] getMergeBytes(byte[] head, byte[] body) {
        byte[] out = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, out, head.length, body.length);
        return out;
    }

    //截取头
    public static byte[] gethead(byte[] data, int n) {
        return Arrays.copyOf(data, n);
    }

    //头后面的n个字节
    public static byte[] getSameBytes(byte[] data, int n) {
        // Always skips a 4-byte header; if 4 + n runs past the end, the missing bytes come back as
        // zeros.
        return Arrays.copyOfRange(data, 4, 4 + n);
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // A negative byte prints unsigned, so -1 gives FF.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static String BytetohexString(byte[] data) {
        return data == null ? "" : toHexString(data);
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string drops its last character.
        return hexStringToBytes(hex, hex.length() / 2);
    }

    public static byte[] hexStringToBytes(String hex, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * Example: "7" with len 3 and left set gives "007"; a string already len long comes back
     * unchanged.
     */
    public static String addZeroForNum(String s, int len, boolean left) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < len) {
            if (left) {
                sb.insert(0, '0');
            } else {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    //用户id转成管理员标识(十六进制)
    public static String AdminMac(String userId) {
        // Example: "255" gives "FF"; a non-numeric id throws NumberFormatException.
        return Long.toHexString(Long.parseLong(userId)).toUpperCase();
    }

    public static String getMD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x puts back the leading zeros that BigInteger drops; the result is lower-case,
            // unlike toHexString.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isMobileNO(String s) {
        // matches tests the whole string: a 1 followed by exactly ten digits.
        return s.matches("1\\d{10}");
    }
}
