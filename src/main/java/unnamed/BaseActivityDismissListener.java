/*
 * When the dialog is cancelled, clears the activity's stored progress dialog reference and cancels
 * the activity's download thread if present, exactly as BaseActivityCancelListener does.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BaseActivity;

public class BaseActivityDismissListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    public BaseActivityDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BaseActivity.setProgressDialog(this.activity, null);
        // The null check covers a cancel that happens while no download thread is stored.
        if (BaseActivity.getDownloadThread(this.activity) != null) {
            BaseActivity.getDownloadThread(this.activity).cancel();
        }
    }
}
