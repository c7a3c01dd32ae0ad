/*
 * Runnable that SnsAuthResultHandler posts to the UI thread to set the Sina status label to bound.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;

class SinaBindTextUpdater implements Runnable {

    final SnsAuthResultHandler handler;

    SinaBindTextUpdater(SnsAuthResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AccountInfo.getSinaStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_bind);
    }

}
