/*
 * Dialog cancel listener bound to a large-view activity; cancelling the dialog triggers no action
 * in onCancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewCancelListener implements DialogInterface.OnCancelListener {
    final LargeViewActivity activity;

    public LargeViewCancelListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
