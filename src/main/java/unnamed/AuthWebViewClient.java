/*
 * Drives the auth WebView's page lifecycle through AuthActivity's static hooks. Each page start
 * calls d and posts the runnable from e on the handler from f, with a 30-second delay. Page finish
 * calls g and removes that runnable, so it fires only when a page has not finished within 30
 * seconds. Load errors go to AuthActivity.a. URLs that AuthActivity.a(activity, url) accepts are
 * stopped, and SSL errors either proceed at once or wait for a prompt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthWebViewClient extends WebViewClient {
    final AuthActivity activity;

    private AuthWebViewClient(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    public /* synthetic */ AuthWebViewClient(AuthActivity authActivity, byte b) {
        this(authActivity);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        AuthActivity.a(this.activity);
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // When AuthActivity.b is true, the certificate error is accepted without asking, and
        // AuthActivity.a(activity, false) follows.
        if (AuthActivity.b(this.activity)) {
            sslErrorHandler.proceed();
            AuthActivity.a(this.activity, false);
            return;
        }
        // Otherwise the handler stays pending until the user taps a button in AuthSslErrorPrompt,
        // shown on the UI thread.
        this.activity.runOnUiThread(new AuthSslErrorPrompt(this, sslErrorHandler));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true tells the WebView the URL is handled, so it does not load it.
        if (AuthActivity.a(this.activity, str)) {
            webView.stopLoading();
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        AuthActivity.d(this.activity);
        AuthActivity.f(this.activity).postDelayed(AuthActivity.e(this.activity), 30000L);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        AuthActivity.g(this.activity);
        // removeCallbacks removes by identity. If e returned a new instance on each call, the
        // delayed runnable posted at page start would stay queued.
        AuthActivity.f(this.activity).removeCallbacks(AuthActivity.e(this.activity));
    }
}
