/*
 * Throttles invite-code verification on the AcceptInvite screen. It uses the last-verify timestamp
 * kept in the engine config and the screen's failure count.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * AcceptInvite输入请求码验证绑定的点击listener
 */
public class AcceptInviteVerifyClickListener implements View.OnClickListener {
    final AcceptInvite invite;

    public AcceptInviteVerifyClickListener(AcceptInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // 3600000 ms is one hour. If the last verify stamp is 30 minutes old, the difference
        // 1800000 is below it, so only the wait tip is shown.
        if (time - BTEngine.singleton().getConfig().getLastVerifyTime() >= 3600000) {
            // Six or more failures stamp the current time, starting a new hour-long wait, instead
            // of submitting.
            if (AcceptInvite.getFailCount(invite) >= 6) {
                BTEngine.singleton().getConfig().setLastVerifyTime(time);
                CommonUI.showTipInfo(invite, invite.getResources().getString(R.string.str_verify_wait, 6), 1);
            } else {
                AcceptInvite.submitInvite(invite, AcceptInvite.isFromLogin(invite));
            }
        } else {
            CommonUI.showTipInfo(invite, invite.getResources().getString(R.string.str_verify_wait, 6), 1);
        }
    }
}
