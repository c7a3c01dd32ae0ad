/*
 * Runnable that SnsUnbindResultHandler posts to the UI thread to set the Sina status label to
 * unbound.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;

class SinaUnbindTextUpdater implements Runnable {

    final SnsUnbindResultHandler handler;

    SinaUnbindTextUpdater(SnsUnbindResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AccountInfo.getSinaStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_unbind);
    }

}
