/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null when the
 * encoding or the algorithm is unavailable.
 */
package cn.taldazo.cssdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具类
 */
public class Md5Utils {


    /**
     * 对字符串进行Md5
     */
    public static String md5(String source) {

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null source throws NullPointerException, which is not caught.
            byte[] bytes = md5.digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // toHexString drops leading zeros, so byte 0x0a alone would give "a". Padding
                // keeps two digits for every byte.
                if ((b & 0xFF) < 0x10)
                    builder.append("0");
                builder.append(Integer.toHexString(b & 0xFF));
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
