package com.dw.btime.shopping.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;

/**
 * DES as the account requests carry passwords and codes: DES/CBC/PKCS5Padding with the 8-byte key
 * also used as the IV, the text as UTF-8 and the cipher text as Base64 without line breaks.
 */
public class DESUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"), new IvParameterSpec(k, 0, 8));
        return c;
    }

    public static String encryptDES(String text, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, false);
    }

    public static String decryptDES(String base64, String key) throws Exception {
        byte[] in = java.util.Base64.getDecoder().decode(base64);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }
}
