/*
 * Handles the proceed button of H5PaySslErrorPrompt. It calls H5PayActivity.a(activity, true),
 * lets the WebView load past the certificate error, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5PayActivity;

final class H5PaySslProceedListener implements DialogInterface.OnClickListener {
    final H5PaySslErrorPrompt outer;

    H5PaySslProceedListener(H5PaySslErrorPrompt prompt) {
        this.outer = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // This runs before proceed, so the call is made before the load resumes.
        H5PayActivity.a(this.outer.client.activity, true);
        this.outer.handler.proceed();
        dialog.dismiss();
    }
}
