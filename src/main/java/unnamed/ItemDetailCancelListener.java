/*
 * Cancelling a dialog this listener is attached to hides the item-detail activity's wait dialog,
 * so the spinner does not outlive its dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailCancelListener implements DialogInterface.OnCancelListener {
    final MallItemDetailActivity activity;

    public ItemDetailCancelListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.hideWaitDialog();
    }
}
