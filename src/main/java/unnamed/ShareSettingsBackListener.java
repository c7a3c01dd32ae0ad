/*
 * Title bar back handler that finishes the ShareSettings activity directly, without any save step.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.ShareSettings;
import com.dw.btime.shopping.TitleBar;

public class ShareSettingsBackListener implements TitleBar.OnBackListener {
    final ShareSettings settings;

    public ShareSettingsBackListener(ShareSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onBack(View v) {
        settings.finish();
    }
}
