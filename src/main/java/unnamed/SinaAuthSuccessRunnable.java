/*
 * Runs on the UI thread after a successful Sina auth and sets the settings screen's Sina label to
 * the bound string.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ShareSettings;

class SinaAuthSuccessRunnable implements Runnable {
    final SinaAuthListener2 listener;

    SinaAuthSuccessRunnable(SinaAuthListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ShareSettings.getSinaText(listener.settings).setText(R.string.str_bound);
    }
}
