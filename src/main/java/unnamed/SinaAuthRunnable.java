/*
 * Holds the Sina token, uid, user name and request code captured by the callback. When run on the
 * activity's handler, it passes them as access token, open id and nickname to the same SNS login
 * the QQ path uses.
 */
package unnamed;

import com.dw.btime.shopping.LoginBaseActivity;

class SinaAuthRunnable implements Runnable {
    final SinaAuthListener listener;
    private final String accessToken;
    private final String openId;
    private final String nickName;
    private final int requestCode;

    SinaAuthRunnable(SinaAuthListener listener, String accessToken, String openId, String nickName, int requestCode) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.openId = openId;
        this.nickName = nickName;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LoginBaseActivity.accessLoginWithSns(listener.activity, accessToken, openId, nickName, requestCode);
    }
}
