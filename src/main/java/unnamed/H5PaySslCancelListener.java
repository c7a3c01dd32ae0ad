/*
 * Handles the cancel button of H5PaySslErrorPrompt. It cancels the pending SSL handler, calls
 * H5PayActivity.a(activity, false), and sets l.a to the value of l.a(). It then finishes the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5PayActivity;

final class H5PaySslCancelListener implements DialogInterface.OnClickListener {
    final H5PaySslErrorPrompt outer;

    H5PaySslCancelListener(H5PaySslErrorPrompt prompt) {
        this.outer = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Cancelling the handler ends the WebView's pending load before the activity closes.
        this.outer.handler.cancel();
        H5PayActivity.a(this.outer.client.activity, false);
        com.alipay.sdk.app.l.a = com.alipay.sdk.app.l.a();
        this.outer.client.activity.finish();
    }
}
