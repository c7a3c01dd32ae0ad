/*
 * Static pass-throughs to KeyEvent's meta-state helpers: normalize a meta state, test it for the
 * given modifiers, or test that no modifiers are set.
 */
package unnamed;

import android.view.KeyEvent;

class MetaStateUtils {
    public static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    public static boolean hasModifiers(int metaState, int modifiers) {
        return KeyEvent.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean hasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }
}
