/*
 * On title bar back, leaves the settings screen through Setting.finishWithResult instead of a
 * plain finish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.TitleBar;

public class SettingBackListener implements TitleBar.OnBackListener {
    final Setting setting;

    public SettingBackListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onBack(View v) {
        Setting.finishWithResult(setting);
    }
}
