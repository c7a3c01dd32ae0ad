/*
 * Cancel listener for the area dialog; onCancel only dismisses the dialog it receives and leaves
 * the activity's state alone.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AreaDialogCancelListener implements DialogInterface.OnCancelListener {
    public AreaDialogCancelListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        
    }
    
    final MallCreateAddressActivity activity;
}
