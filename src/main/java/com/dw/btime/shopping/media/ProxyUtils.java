/*
 * Provides static helpers for the proxy. One follows HTTP redirects by hand to find a final URL,
 * one cuts the text between two markers, and one measures free space on a filesystem.
 */
package com.dw.btime.shopping.media;

import android.os.StatFs;
import android.util.Log;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.NoRedirectHandler;

public class ProxyUtils {

    /**
     * 跟随重定向，返回最终地址 * @param url 请求地址
     */
    protected static String getRedirectUrl(String url) {
        return getRedirectUrl(url, 0);
    }

    private static String getRedirectUrl(String url, int redirects) {
        String result = url;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            client.setRedirectHandler(new NoRedirectHandler());
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_MOVED_PERMANENTLY
                    || responseCode == HttpStatus.SC_MOVED_TEMPORARILY
                    || responseCode == HttpStatus.SC_SEE_OTHER
                    || responseCode == HttpStatus.SC_TEMPORARY_REDIRECT) {

                Header header = response.getFirstHeader("Location");
                // The hop limit falls back to 100 when the client has no MAX_REDIRECTS parameter
                // set.
                if (header != null && redirects < client.getParams().getIntParameter(ClientPNames.MAX_REDIRECTS, 100)) {
                    String newUrl = header.getValue();
                    // Shuts this hop's client down here because the return below skips the
                    // shutdown at the end.
                    client.getConnectionManager().shutdown();
                    return getRedirectUrl(URI.create(url).resolve(newUrl).toString(), redirects + 1);
                }
            }
        } catch (ClientProtocolException e) {
            Log.e("ProxyUtils", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("ProxyUtils", e.getMessage());
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();
        return result;
    }


    /**
     * Returns the text after the first begin up to the next end. For example, "GET /a.mp4
     * HTTP/1.1" with "GET " and " HTTP/" gives indices 4 and 10, which yields "/a.mp4". If end is
     * not found, substring throws StringIndexOutOfBoundsException.
     */
    protected static String getSubString(String src, String begin, String end) {
        int beginIndex = src.indexOf(begin) + begin.length();
        int endIndex = src.indexOf(end, beginIndex);
        return src.substring(beginIndex, endIndex);
    }

    protected static long getAvailaleSize(String filePath) {
        final StatFs statFs = new StatFs(filePath);
        final long blocksize = statFs.getBlockSize(); //每个block 占字节数
        final long availaleBlock = statFs.getAvailableBlocks();
        // Both factors are already long, so the product cannot overflow an int. For example,
        // 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes.
        return availaleBlock * blocksize;
    }

}
