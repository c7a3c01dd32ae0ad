package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

/**
 * Carries a QQ share status, message and share type to onShareResult on the UI thread.
 */
class QQShareResultTask implements Runnable {
    final TencentShareCallback listener;
    private final int resultCode;
    private final String resultMessage;
    private final int shareType;

    QQShareResultTask(TencentShareCallback l, int resultCode, String resultMessage, int shareType) {
        listener = l;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        TreasuryWebActivity.onShareResult(listener.activity, resultCode, resultMessage, shareType);
    }
}
