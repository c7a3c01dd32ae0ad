/*
 * Key event delegate that passes both the start and the check of key tracking straight to
 * KeyEventTracker's static methods.
 */
package unnamed;

import android.view.KeyEvent;

public class KeyEventDelegate extends BaseKeyEventDelegate {
    KeyEventDelegate() {}

    @Override
    public void startKeyTracking(KeyEvent event) {
        KeyEventTracker.startKeyTracking(event);
    }

    @Override
    public boolean isKeyTracking(KeyEvent event) {
        return KeyEventTracker.isKeyTracking(event);
    }
}
