/*
 * Moves a share callback onto the UI thread through runOnUiThread, wrapping the result, action and
 * share type in SettingQqShareRunnable.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.Setting;

public class SettingQqShareListener implements AgencySNS.OnQQShareListener {
    final Setting setting;
    private final int shareType;

    public SettingQqShareListener(Setting setting, int shareType) {
        this.setting = setting;
        this.shareType = shareType;
    }

    @Override
    public void onShare(final int result, final String action) {
        setting.runOnUiThread(new SettingQqShareRunnable(this, result, action, shareType));
    }
}
