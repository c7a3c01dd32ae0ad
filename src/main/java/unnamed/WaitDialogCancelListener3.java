/*
 * Cancel listener for the wait dialog; instead of dismissing the dialog it receives, it calls the
 * activity's hideWaitDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class WaitDialogCancelListener3 implements DialogInterface.OnCancelListener {
    public WaitDialogCancelListener3(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
    
    final MallCreateAddressActivity activity;
}
