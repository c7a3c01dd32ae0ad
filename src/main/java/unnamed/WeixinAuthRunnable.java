/*
 * Delivers the Weixin auth code to LoginBaseActivity's SNS result handling for the receiver's
 * activity, on the handler it was posted to.
 */
package unnamed;

import com.dw.btime.shopping.LoginBaseActivity;

class WeixinAuthRunnable implements Runnable {
    final WeixinAuthReceiver receiver;
    private final int authCode;

    WeixinAuthRunnable(WeixinAuthReceiver receiver, int authCode) {
        this.receiver = receiver;
        this.authCode = authCode;
    }

    @Override
    public void run() {
        LoginBaseActivity.accessOnSnsAuthResult(receiver.activity, authCode);
    }
}
