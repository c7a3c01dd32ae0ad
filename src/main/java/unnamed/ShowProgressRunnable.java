/*
 * Shows a ProgressDialog with the given message on the a widget. It reuses the dialog in field b,
 * or creates one from field a when b is null. The constructor fixes the dialog as non-cancelable
 * with no cancel listener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class ShowProgressRunnable implements Runnable {
    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;
    final CharSequence message;
    final com.alipay.sdk.widget.a owner;

    public ShowProgressRunnable(com.alipay.sdk.widget.a loading, CharSequence charSequence) {
        this.owner = loading;
        this.cancelable = false;
        this.cancelListener = null;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        if (this.owner.b == null) {
            this.owner.b = new ProgressDialog(this.owner.a);
        }
        // These settings are applied on every run, so a reused dialog shows the current message.
        this.owner.b.setCancelable(this.cancelable);
        this.owner.b.setOnCancelListener(this.cancelListener);
        this.owner.b.setMessage(this.message);
        try {
            this.owner.b.show();
        } catch (Exception e) {
            // If show throws, b is cleared so a failed dialog is never reused and
            // DismissProgressRunnable skips it.
            this.owner.b = null;
        }
    }
}
