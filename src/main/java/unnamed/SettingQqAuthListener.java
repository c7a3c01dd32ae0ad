/*
 * Receives an auth callback and posts its ret, token and openId to the settings handler, so
 * SettingQqAuthRunnable does the work on that handler's thread. When there is no handler, the
 * callback is dropped.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.Setting;

public class SettingQqAuthListener implements AgencySNS.onQQAuthListener {
    final Setting setting;
    private final int authMode;

    public SettingQqAuthListener(Setting setting, int mode) {
        this.setting = setting;
        authMode = mode;
    }

    @Override
    public void onAuth(final String token, String info, final String openId, final String ret) {
        if (Setting.getHandler(setting) != null) {
            Setting.getHandler(setting).post(new SettingQqAuthRunnable(this,
                    ret, token, openId, authMode));
        }
    }
}
