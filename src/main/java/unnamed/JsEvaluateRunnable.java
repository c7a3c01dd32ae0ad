/*
 * Runs a script in the auth activity's WebView by loading it as a "javascript:" URL. Any exception
 * from the WebView or from AuthActivity.h is ignored.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class JsEvaluateRunnable implements Runnable {
    final AuthActivity activity;
    final String script;

    public JsEvaluateRunnable(AuthActivity authActivity, String str) {
        this.activity = authActivity;
        this.script = str;
    }

    @Override
    public final void run() {
        try {
            // The script is appended as given, without escaping, so it must already be complete
            // JavaScript.
            AuthActivity.h(this.activity).loadUrl("javascript:" + this.script);
        } catch (Exception e) {
        }
    }
}
