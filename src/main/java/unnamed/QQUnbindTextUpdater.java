/*
 * Runnable that SnsUnbindResultHandler posts to the UI thread to set the Tencent status label to
 * unbound.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;

class QQUnbindTextUpdater implements Runnable {

    final SnsUnbindResultHandler handler;

    QQUnbindTextUpdater(SnsUnbindResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AccountInfo.getTencentStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_unbind);
    }
}
