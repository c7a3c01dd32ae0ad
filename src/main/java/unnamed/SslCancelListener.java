/*
 * Handles the cancel button of H5AuthSslErrorPrompt. It cancels the pending SSL handler, calls
 * H5AuthActivity.a(activity, false), and sets l.a to l.a(). It then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

final class SslCancelListener implements DialogInterface.OnClickListener {
    final H5AuthSslErrorPrompt outer;

    SslCancelListener(H5AuthSslErrorPrompt prompt) {
        this.outer = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        this.outer.handler.cancel();
        H5AuthActivity.a(this.outer.client.activity, false);
        // l.a is assigned before finish, so it is already set when the activity closes.
        com.alipay.sdk.app.l.a = com.alipay.sdk.app.l.a();
        this.outer.client.activity.finish();
    }
}
