package com.dw.btime.shopping.util;

/**
 * Base64 text of binary data, as the request signatures use it (RFC 2045 alphabet with padding).
 */
public class Base64 {

    /**
     * The Base64 of bytes; with lineSep the text is broken into lines of 76 characters by
     * "\r\n", as MIME does.
     */
    public static String encodeToString(byte[] bytes, boolean lineSep) {
        if (bytes == null) {
            return null;
        }
        java.util.Base64.Encoder encoder = lineSep ? java.util.Base64.getMimeEncoder()
                : java.util.Base64.getEncoder();
        return encoder.encodeToString(bytes);
    }
}
