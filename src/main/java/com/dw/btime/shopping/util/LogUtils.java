/*
 * Holds a log prefix for file uploads; sendLogToServer has an empty body.
 */
package com.dw.btime.shopping.util;

public class LogUtils {
    public final static String LOG_UPLOAD_FILE = "upload file : ";

    public static void sendLogToServer(String operateActive) {
    }
}
