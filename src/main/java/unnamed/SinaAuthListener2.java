/*
 * Receives Sina auth results. Only success code 0 posts a SinaAuthSuccessRunnable to the UI
 * thread; any other code is dropped with no message.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.ShareSettings;

public class SinaAuthListener2 implements AgencySNS.OnSinaAuthListener {
    final ShareSettings settings;

    public SinaAuthListener2(ShareSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAuth(int success, String token, String secret, String error) {
        if (success == 0) {
            settings.runOnUiThread(new SinaAuthSuccessRunnable(this));
        }
    }
}
