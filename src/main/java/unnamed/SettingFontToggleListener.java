/*
 * Stores the large-font switch in Config, then broadcasts action_is_font_change from the settings
 * activity, so any receiver that reads Config sees the new value.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

public class SettingFontToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final Setting setting;
    private final Config config;

    public SettingFontToggleListener(Setting setting, Config config) {
        this.setting = setting;
        this.config = config;
    }

    @Override
    public void onToggle(boolean on) {
        config.setIsLargeFont(on);
        Intent intent = new Intent("action_is_font_change");
        setting.sendBroadcast(intent);
    }
}
