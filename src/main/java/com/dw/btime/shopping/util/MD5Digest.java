/*
 * Produces lowercase hex MD5 strings: text is hashed through a reusable instance, and files
 * through static methods. Each instance keeps one digest and one buffer across calls, so one
 * instance must not be used from two threads at once.
 */
package com.dw.btime.shopping.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Digest {
    private MessageDigest digest = null;
    private StringBuffer buffer = null;

    public MD5Digest() throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance("MD5");
        buffer = new StringBuffer();
    }

    /**
     * Returns the 32-character hex digest of the string's bytes in the platform default charset,
     * or an empty string for null or empty input. digest() resets the digest, so the instance can
     * be reused.
     */
    public String md5crypt(String in) {
        if (!TextUtils.isEmpty(in)) {
            buffer.setLength(0);
            byte[] bytes = digest.digest(in.getBytes());
            for (int i = 0; i < bytes.length; i++) {
                buffer.append(toHex(bytes[i]));
            }
            in = buffer.toString();
        } else {
            in = "";
        }

        return in;
    }

    /**
     * Maps the high nibble, then the low nibble, to hex digits, so byte 0xA7 gives a7; the masks
     * keep the sign bit out of the index.
     */
    public String toHex(byte b) {
        String c = "0123456789abcdef";
        char[] ob = new char[2];
        ob[0] = c.charAt((b & 0xF0) >> 4);
        ob[1] = c.charAt(b & 0x0F);
        return new String(ob);
    }

    public static String getFileMD5(String filePath) {
        return getFileMD5(new File(filePath));
    }

    /**
     * Streams the file in 1 KB chunks. Returns null if the file is missing, is not a regular file,
     * or any read error occurs.
     */
    public static String getFileMD5(File file) {
        String result = null;

        if (!file.exists()) {
            return result;
        }

        if (!file.isFile()) {
            return result;
        }

        MessageDigest messageDigest;
        byte[] dataBytes = new byte[1024];

        int nread = 0;
        try {
            messageDigest = MessageDigest
                    .getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            while ((nread = fis.read(dataBytes, 0, dataBytes.length)) != -1) {
                messageDigest.update(dataBytes, 0, nread);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        byte[] mdbytes = messageDigest.digest();
        StringBuffer resultsb = new StringBuffer();
        for (byte mdbyte : mdbytes) {
            resultsb.append(byteToHex(mdbyte));
        }

        return resultsb.toString();
    }

    private static String byteToHex(byte bt) {
        // Masks the byte to 0..255 and pads single digits, so 0x0F gives 0f.
        int i = bt & 0xFF;
        if (i < 0x10)
            return "0" + Integer.toHexString(i);

        return Integer.toHexString(i);
    }
}
