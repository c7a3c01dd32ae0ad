/*
 * Handles the no-disturb toggle: the new state is saved to the config first, then the no-disturb
 * layout is made VISIBLE when on and GONE when off.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.NoDisturbActivity;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

public class NoDisturbToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final NoDisturbActivity activity;
    private final Config config;

    public NoDisturbToggleListener(NoDisturbActivity activity, Config config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onToggle(boolean on) {
        config.setNotifyNoDisturbOn(on);
        // The config is written even when the layout is null, so the setting is kept without a
        // visible screen.
        if (NoDisturbActivity.getNoDisturbLayout(activity) != null) {
            if (on) {
                NoDisturbActivity.getNoDisturbLayout(activity).setVisibility(View.VISIBLE);
            } else {
                NoDisturbActivity.getNoDisturbLayout(activity).setVisibility(View.GONE);
            }
        }
    }
}
