/*
 * Handles the cancel button of AuthSslErrorPrompt. It cancels the pending SSL handler and calls
 * AuthActivity.a(activity, false). It then gives h.a the string from AuthActivity.c with
 * "?resultCode=150" appended, and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

final class AuthCancelListener implements DialogInterface.OnClickListener {
    final AuthSslErrorPrompt outer;

    AuthCancelListener(AuthSslErrorPrompt prompt) {
        this.outer = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        this.outer.handler.cancel();
        AuthActivity.a(this.outer.client.activity, false);
        com.alipay.sdk.auth.h.a(this.outer.client.activity, AuthActivity.c(this.outer.client.activity) + "?resultCode=150");
        this.outer.client.activity.finish();
    }
}
