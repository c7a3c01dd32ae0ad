/*
 * Runs a QQ authorisation result on the UI thread. A non-empty message is shown as a tip, and no
 * share follows.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;

class QQAuthResultTask implements Runnable {
    final QQAuthCallback listener;
    private final String tipMessage;
    private final String shareTitle;
    private final String shareContent;
    private final int shareType;

    QQAuthResultTask(QQAuthCallback l, String msg, String openID, String expiresIn, int shareType) {
        listener = l;
        tipMessage = msg;
        // shareTitle holds the openID from onAuth and shareContent holds expiresIn.
        shareTitle = openID;
        shareContent = expiresIn;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(tipMessage)) {
            CommonUI.showTipInfo(listener.activity, tipMessage);
        } else if (!TextUtils.isEmpty(shareTitle)
                || !TextUtils.isEmpty(shareContent)) {
            // Sharing resumes only when the message is empty and at least one of those two values
            // is non-empty. If both are empty, nothing happens.
            listener.activity.shareItem(shareType);
        }
    }
}
