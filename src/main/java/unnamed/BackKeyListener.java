/*
 * Swallows the back key in a dialog. Key code 4 is KeyEvent.KEYCODE_BACK; returning true consumes
 * both its down and up events, and every other key passes through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == 4;
    }
}
