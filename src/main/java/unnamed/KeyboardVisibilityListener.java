package unnamed;

import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.dw.btime.shopping.ActiListActivity;

/**
 * Implementation of the listener fired to detect the virtual keyboard
 * state change
 *
 */
public class KeyboardVisibilityListener implements OnGlobalLayoutListener {

    final ActiListActivity activity;
    private final View view;

    /**
     * Initializes a KeyboardVisibilityListener instance
     *
     * @param ala instance to the outer object
     */
    public KeyboardVisibilityListener(ActiListActivity ala, View rl) {
        activity = ala;
        view = rl;
    }

    @Override
    public void onGlobalLayout() {
        // The difference is the root height minus this view's height. For example, 1920 - 1820 =
        // 100 still counts as no keyboard.
        activity.mHeightDiff = view.getRootView().getHeight() - view.getHeight();
        // At or below 100 pixels the keyboard is treated as hidden, and the expression panel is
        // shown again if it was requested.
        if (activity.mHeightDiff <= 100) {
            if (activity.mExpressionShow) {
                activity.setExpressionVisible(true);
            }
        }
    }

}
