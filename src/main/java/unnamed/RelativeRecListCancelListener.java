/*
 * Dialog cancel handler for RelativeRecListActivity that only hides the activity's wait dialog,
 * leaving requests and list state unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.RelativeRecListActivity;

public class RelativeRecListCancelListener implements DialogInterface.OnCancelListener {
    RelativeRecListActivity activity;

    public RelativeRecListCancelListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }


}
