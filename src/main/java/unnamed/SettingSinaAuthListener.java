/*
 * Posts a SettingSinaAuthRunnable to the settings handler only when auth reports status 0; any
 * other status, or a missing handler, leaves the callback with no effect.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.Setting;

public class SettingSinaAuthListener implements AgencySNS.OnSinaAuthListener {
    final Setting setting;

    public SettingSinaAuthListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onAuth(int status, String errInfo, String code, String value) {
        if (status == 0) {
            if (Setting.getHandler(setting) != null) {
                Setting.getHandler(setting).post(new SettingSinaAuthRunnable(this));
            }
        }
    }
}
