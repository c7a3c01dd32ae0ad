/*
 * Normalises Android meta-key state bits and compares them with a requested modifier combination.
 * No key tracking is kept: starting tracking does nothing and tracking is always reported false.
 */
package unnamed;

import android.view.KeyEvent;

public class MetaKeyHandler implements KeyTrackingHandler {
    /**
     * If meta names the generic modifier bit, the sided bits are cleared from the state. If it
     * names a sided bit, the generic bit is cleared. Naming both throws. Example: state 0x41 (left
     * shift plus shift) checked against META_SHIFT_ON becomes 0x01.
     */
    private static int normalizeMetaState(int metaState, int meta,
                                          int shift, int metaLeft, int metaRight) {
        boolean wasShift = (meta & shift) != 0;
        boolean wasMeta = (meta & (metaLeft | metaRight)) != 0;
        if (wasShift) {
            if (wasMeta) {
                throw new IllegalArgumentException("bad arguments");
            }
            metaState &= ~(metaLeft | metaRight);
        } else if (wasMeta) {
            metaState &= ~shift;
        }
        return metaState;
    }

    // 0xf7 keeps the shift, alt and sym bits
    @Override
    public int getKeyState(int keyState) {
        // A left or right bit also sets the generic bit, so either side satisfies a request for
        // the generic modifier.
        if ((keyState & (KeyEvent.META_SHIFT_LEFT_ON | KeyEvent.META_SHIFT_RIGHT_ON)) != 0) {
            keyState |= KeyEvent.META_SHIFT_ON;
        }
        if ((keyState & (KeyEvent.META_ALT_LEFT_ON | KeyEvent.META_ALT_RIGHT_ON)) != 0) {
            keyState |= KeyEvent.META_ALT_ON;
        }
        return keyState & 0xf7;
    }

    @Override
    public boolean onKeyCombo(int keyState, int meta) {
        keyState = getKeyState(keyState) & 0xf7;
        keyState = normalizeMetaState(keyState, meta,
                KeyEvent.META_SHIFT_ON, KeyEvent.META_SHIFT_LEFT_ON, KeyEvent.META_SHIFT_RIGHT_ON);
        keyState = normalizeMetaState(keyState, meta,
                KeyEvent.META_ALT_ON, KeyEvent.META_ALT_LEFT_ON, KeyEvent.META_ALT_RIGHT_ON);
        // The result is true only on an exact match after both passes, so holding an extra
        // modifier gives false.
        return keyState == meta;
    }

    @Override
    public boolean isKeyPressed(int keyState) {
        keyState = getKeyState(keyState) & 0xf7;
        // True only when no shift, alt or sym bit survives the mask.
        return keyState == 0;
    }

    @Override
    public void startKeyTracking(KeyEvent event) {
    }

    @Override
    public boolean isKeyTracking(KeyEvent event) {
        return false;
    }
}
