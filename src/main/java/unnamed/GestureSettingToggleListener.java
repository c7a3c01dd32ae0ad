/*
 * Applies the settings toggle: it saves whether the gesture password is on, then shows or hides
 * three views together. The text view's visibility is set first and the two linked views copy it,
 * so all three always match.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.GesturePWDSettingActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.view.ToggleButtonH;
import com.dw.btime.shopping.view.ToggleButtonH.OnToggleChangeListener;

public class GestureSettingToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final GesturePWDSettingActivity activity;
    private final TextView textView;
    private final View firstLinkedView;
    private final View secondLinkedView;

    public GestureSettingToggleListener(GesturePWDSettingActivity gesturePWDSettingActivity, TextView textView, View view, View view2) {
        this.activity = gesturePWDSettingActivity;
        this.textView = textView;
        this.firstLinkedView = view;
        this.secondLinkedView = view2;
    }

    public void onToggle(boolean on) {
        // The state is saved before any view changes. The unlock-show flag is set to true whether
        // the toggle turns on or off.
        GesturePWDUtils.setGesturePWDOpen(on);
        GesturePWDUtils.setGesturePWDUnlockShow(true);
        if (on) {
            this.textView.setVisibility(0);
        } else {
            this.textView.setVisibility(8);
        }
        // Reads back the value just set: 0 (VISIBLE) when on, 8 (GONE) when off.
        this.firstLinkedView.setVisibility(this.textView.getVisibility());
        this.secondLinkedView.setVisibility(this.textView.getVisibility());
    }
}
