package com.telbevio.mobileapp.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class JavaMD5Hash {

    /**
     * MD5 digest of the text, as 32 lower case hex digits.
     */
    public static String computeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
