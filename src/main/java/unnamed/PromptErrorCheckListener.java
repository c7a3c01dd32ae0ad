/*
 * Writes the inverse of a compound button's state through Config.setPromptInVideoError. Checking
 * the button stores false, and unchecking it stores true.
 */
package unnamed;

import android.widget.CompoundButton;

import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.media.VideoActivity;

public class PromptErrorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public PromptErrorCheckListener(VideoActivity activity, Config config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        config.setPromptInVideoError(!isChecked);
    }

    final VideoActivity activity;
    private final Config config;
}
