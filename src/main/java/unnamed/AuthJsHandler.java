/*
 * Implements authjs.b by passing every message given to its a method, unchanged, to the static
 * AuthActivity.a along with the activity given at construction.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthJsHandler implements com.alipay.sdk.authjs.b {
    final AuthActivity activity;

    public AuthJsHandler(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public final void a(com.alipay.sdk.authjs.a message) {
        AuthActivity.a(this.activity, message);
    }
}
