/*
 * When the dialog is cancelled, clears the activity's stored progress dialog and cancels its
 * download thread if one exists, so the download stops together with the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BaseActivity;

public class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    public BaseActivityCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BaseActivity.setProgressDialog(this.activity, null);
        // With no download thread stored, only the dialog reference is cleared.
        if (BaseActivity.getDownloadThread(this.activity) != null) {
            BaseActivity.getDownloadThread(this.activity).cancel();
        }
    }
}
