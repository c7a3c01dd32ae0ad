/*
 * Carries the QQ token, open id, nickname and request code from the auth callback. When run on the
 * activity's handler, it starts the SNS login for the activity held by its listener.
 */
package unnamed;

import com.dw.btime.shopping.LoginBaseActivity;

class QqAuthRunnable implements Runnable {
    final QqAuthListener owner;
    private final String accessToken;
    private final String openId;
    private final String nickName;
    private final int requestCode;

    QqAuthRunnable(QqAuthListener owner, String accessToken, String openId, String nickName, int requestCode) {
        this.owner = owner;
        this.accessToken = accessToken;
        this.openId = openId;
        this.nickName = nickName;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LoginBaseActivity.accessLoginWithSns(owner.activity, accessToken, openId, nickName, requestCode);
    }
}
