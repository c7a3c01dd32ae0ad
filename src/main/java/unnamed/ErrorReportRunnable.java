/*
 * Posts one form field, errorTag, through the request object that d.b() returns, and logs the
 * response at debug level. Setting the entity and sending both happen under the lock on d.a(), so
 * two runs of this class cannot interleave them.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class ErrorReportRunnable implements Runnable {
    final String errorTag;

    public ErrorReportRunnable(String str) {
        this.errorTag = str;
    }

    @Override
    public final void run() {
        synchronized (com.alipay.sdk.util.d.a()) {
            // Any failure, including a network error, is swallowed. Each report is sent once and
            // never retried.
            try {
                ArrayList params = new ArrayList(1);
                params.add(new BasicNameValuePair("errorTag", this.errorTag));
                com.alipay.sdk.util.d.b().setEntity(new UrlEncodedFormEntity(params));
                com.alipay.sdk.net.b.a();
                com.alipay.sdk.net.b.a();
                Log.d("Http Post Response:",
                        com.alipay.sdk.net.c.a(com.alipay.sdk.net.b.b.a(com.alipay.sdk.util.d.b())));
            } catch (Throwable t) {
            }
        }
    }
}
