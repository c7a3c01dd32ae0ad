/*
 * Sends the auth request and routes its outcome. If the request fails or returns nothing, the
 * redirect URI with "?resultCode=202" is passed to h.a, and h.c() is passed to h.a(activity, …).
 * Otherwise the form's onload actions are parsed, and the first WapPay action supplies a value for
 * h.a. If h.c() is then empty, the same 202 path runs; if not, AuthActivity starts with h.c() as
 * "params" and the redirect URI. Whenever h.a() is non-null, its c() is called before the method
 * leaves, on every exit path.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AuthActivity;
import com.alipay.sdk.exception.NetErrorException;

public final class AuthTaskRunnable implements Runnable {
    final APAuthInfo authInfo;
    final Activity activity;
    final com.alipay.sdk.net.d httpClient;
    final com.alipay.sdk.data.e requestData;

    public AuthTaskRunnable(com.alipay.sdk.net.d client, Activity activity, com.alipay.sdk.data.e request, APAuthInfo info) {
        this.httpClient = client;
        this.activity = activity;
        this.requestData = request;
        this.authInfo = info;
    }

    @Override
    public final void run() {
        try {
            com.alipay.sdk.protocol.c response = null;
            try {
                // A NetErrorException is dropped here, so response stays null and the 202 branch
                // below handles it.
                response = this.httpClient.a(this.activity, this.requestData, false);
            } catch (NetErrorException e) {
            }
            // This step runs after every request, whether it succeeded or failed, before the
            // response is looked at.
            if (com.alipay.sdk.auth.h.a() != null) {
                com.alipay.sdk.auth.h.a().c();
                com.alipay.sdk.auth.h.b();
            }
            if (response == null) {
                com.alipay.sdk.auth.h.a(this.authInfo.getRedirectUri() + "?resultCode=202");
                com.alipay.sdk.auth.h.a(this.activity, com.alipay.sdk.auth.h.c());
                if (com.alipay.sdk.auth.h.a() != null) {
                    com.alipay.sdk.auth.h.a().c();
                }
                return;
            }
            com.alipay.sdk.protocol.a[] actions = com.alipay.sdk.protocol.a.a(
                    com.alipay.sdk.protocol.b.a(response.c.optJSONObject("form"), "onload"));
            // Only the first WapPay action supplies the auth URL
            for (com.alipay.sdk.protocol.a action : actions) {
                if (action == com.alipay.sdk.protocol.a.WapPay) {
                    // Only element 0 of the split array is used. An empty array throws
                    // ArrayIndexOutOfBoundsException, which the catch below absorbs.
                    com.alipay.sdk.auth.h.a(com.alipay.sdk.util.a.a(action.h)[0]);
                    break;
                }
            }
            // This covers a form with no WapPay action, or one whose value left h.c() empty; both
            // get the same 202 result as a missing response.
            if (TextUtils.isEmpty(com.alipay.sdk.auth.h.c())) {
                com.alipay.sdk.auth.h.a(this.authInfo.getRedirectUri() + "?resultCode=202");
                com.alipay.sdk.auth.h.a(this.activity, com.alipay.sdk.auth.h.c());
                if (com.alipay.sdk.auth.h.a() == null) {
                    return;
                }
            } else {
                // AuthActivity receives h.c() as "params" and the redirect URI unchanged.
                Intent intent = new Intent(this.activity, AuthActivity.class);
                intent.putExtra("params", com.alipay.sdk.auth.h.c());
                intent.putExtra("redirectUri", this.authInfo.getRedirectUri());
                this.activity.startActivity(intent);
                if (com.alipay.sdk.auth.h.a() == null) {
                    return;
                }
            }
            // Both branches reach this line only when h.a() is non-null.
            com.alipay.sdk.auth.h.a().c();
        } catch (Exception e) {
            // Any Exception, including one from parsing or startActivity, ends the task quietly
            // after the same c() call.
            if (com.alipay.sdk.auth.h.a() == null) {
                return;
            }
            com.alipay.sdk.auth.h.a().c();
        } catch (Throwable t) {
            // A Throwable that is not an Exception still gets the c() call, then is rethrown
            // unchanged.
            if (com.alipay.sdk.auth.h.a() != null) {
                com.alipay.sdk.auth.h.a().c();
            }
            throw t;
        }
    }
}
