/*
 * Handles the proceed button of H5AuthSslErrorPrompt. It calls H5AuthActivity.a(activity, true),
 * lets the WebView load past the certificate error, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

final class SslProceedListener implements DialogInterface.OnClickListener {
    final H5AuthSslErrorPrompt outer;

    SslProceedListener(H5AuthSslErrorPrompt prompt) {
        this.outer = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        H5AuthActivity.a(this.outer.client.activity, true);
        this.outer.handler.proceed();
        dialog.dismiss();
    }
}
