/*
 * Runnable that SnsAuthResultHandler posts to the UI thread to set the Tencent status label to
 * bound.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;

class QQBindTextUpdater implements Runnable {

    final SnsAuthResultHandler handler;

    QQBindTextUpdater(SnsAuthResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AccountInfo.getTencentStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_bind);
    }
}
