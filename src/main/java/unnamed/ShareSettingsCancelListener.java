/*
 * Hides the ShareSettings progress indicator when the dialog this listener is attached to is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.ShareSettings;

public class ShareSettingsCancelListener implements DialogInterface.OnCancelListener {

    final ShareSettings settings;

    public ShareSettingsCancelListener(ShareSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ShareSettings.hideProgress(settings);
    }
}
