package unnamed;

import com.dw.btime.shopping.AccountInfo;

/**
 * Implementation of the task used to bind the QQ account on the UI thread
 * after the QQ auth completed
 *
 */
class QQAuthRefreshTask implements Runnable {

    final QQAuthListener listener;

    QQAuthRefreshTask (QQAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // SNS type 2 is QQ. Progress is shown only if the bind request was started.
        if (AccountInfo.invokeBindSnsAccount(listener.accountInfo, 2)) {
            AccountInfo.invokeShowProgress(listener.accountInfo);
        }
    }
}
