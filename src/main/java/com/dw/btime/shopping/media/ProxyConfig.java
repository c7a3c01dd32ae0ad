/*
 * Holds the string markers a local HTTP proxy uses to cut apart request and response text,
 * together with two plain data holders. For example, the URL is the text between
 * HTTP_REQUEST_BEGIN and HTTP_REQUEST_LINE1_END in "GET /a.mp4 HTTP/1.1".
 */
package com.dw.btime.shopping.media;

public class ProxyConfig {
    /**
     * Local ip address
     */
    public final static String LOCAL_IP_ADDRESS = "127.0.0.1";

    // http request begin
    public final static String HTTP_REQUEST_BEGIN = "GET ";
    /**
     * http request line 1
     */
    public final static String HTTP_REQUEST_LINE1_END = " HTTP/";
    /**
     * The empty line that ends the HTTP header block.
     */
    public final static String HTTP_BODY_END = "\r\n\r\n";// 请求结束标志

    /**
     * Response Begin
     */
    public final static String HTTP_RESPONSE_BEGIN = "HTTP/";

    public final static int HTTP_PORT = 80;

    public static class ProxyRequest {
        /**
         * 实际请求的URL
         */
        public String body;
        /**
         * 范围请求的开始
         */
        public long rangePosition;
    }

    /**
     * Carries a response split into a start and end position plus two byte arrays.
     */
    public static class ProxyResponse {
        public long startPosition;
        public long endPosition;

        public byte[] body;
        public byte[] other;
    }
}
