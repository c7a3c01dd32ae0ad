/*
 * Click listener that saves the text layers with defaults when checkVisibleText returns true, and
 * saves the current text layers otherwise. In both cases it then refreshes the text toggle state
 * with false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeToggleListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeToggleListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MallCustomizeActivity.checkVisibleText(activity)) {
            MallCustomizeActivity.saveTextLayersDefault(activity);
        } else {
            MallCustomizeActivity.saveCurrentTextLayers(activity);
        }
        MallCustomizeActivity.refreshTextToggleState(activity, false);
    }
}
