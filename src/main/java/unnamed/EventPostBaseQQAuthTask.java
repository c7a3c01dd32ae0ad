/*
 * Runnable that acts on a QQ auth result on the handler's thread: a non-empty message wins and is
 * shown as a tip; otherwise, if either the token or the pay token is non-empty, the pending share
 * is sent with source 5 and the activity's stored share type and id.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

class EventPostBaseQQAuthTask implements Runnable {
    final  EventPostBaseQQAuthListener owner;
    private final String tipMessage;
    private final String nameText;
    private final String payloadText;

    /**
     * Arguments arrive as message, token, pay token; nameText keeps the token and payloadText the
     * pay token.
     */
    EventPostBaseQQAuthTask(EventPostBaseQQAuthListener owner, String tipMessage,String accessToken,String paySignature) {
        this.owner = owner;
        this.tipMessage = tipMessage;
        this.nameText = accessToken;
        this.payloadText = paySignature;
    }

    public void run() {
        if (!TextUtils.isEmpty(tipMessage)) {
            CommonUI.showTipInfo(owner.activity,tipMessage);
        } else if (!TextUtils.isEmpty(nameText) || !TextUtils.isEmpty(payloadText)) {
            owner.activity.onShareTo(5, EventPostListBaseActivity.getShareType(owner.activity), EventPostListBaseActivity.getShareId(owner.activity));
        }
    }
}
