/*
 * Cancel callback for RegisterMult's wait dialog; it touches no request state, so receivers such
 * as RegisterMultRegisterReceiver still act on a late reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.RegisterMult;

/**
 * Cancel of the RegisterMult wait dialog: the dialog goes away; the request's reply still arrives.
 */
public class RegisterMultCancelListener implements DialogInterface.OnCancelListener {
    final RegisterMult registerMult;

    public RegisterMultCancelListener(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    public void onCancel(DialogInterface dialog) {
        registerMult.hideWaitDialog();
    }
}
