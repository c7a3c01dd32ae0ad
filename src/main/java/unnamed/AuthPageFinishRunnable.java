/*
 * Wraps the static AuthActivity.g as a Runnable so it can be posted.
 * AuthWebViewClient.onPageFinished calls the same method directly.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthPageFinishRunnable implements Runnable {
    final AuthActivity activity;

    public AuthPageFinishRunnable(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public final void run() {
        AuthActivity.g(this.activity);
    }
}
