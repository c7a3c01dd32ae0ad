package com.dw.btime.shopping.util;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA1算法
 *
 */
public class Sha1Util {

    /**
     * Returns the Base64 of the HMAC-SHA1 of data under acctKey, with both encoded in the platform
     * default charset. Any failure, including a null argument, is rethrown as a
     * SignatureException.
     */
    public static String calculateRFC2104HMAC(String data, String acctKey) throws java.security.SignatureException {
        String result = "";
        try {
            // get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(acctKey.getBytes(), "HmacSHA1");

            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());
            // The false flag is passed straight through to this package's Base64.encodeToString.
            result = Base64.encodeToString(rawHmac, false);
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }
}
