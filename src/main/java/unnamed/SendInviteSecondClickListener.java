/*
 * On click, forwards an invite of kind 1 through SendInvite.forwardInvite. It matches
 * SendInviteClickListener except for that kind, and combines fromBaby and fromFamily into one flag
 * that is true when either is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SendInvite;

public class SendInviteSecondClickListener implements View.OnClickListener {
    final SendInvite invite;
    private final boolean fromBaby;
    private final boolean fromFamily;
    private final boolean forceShow;
    private final long babyId;

    public SendInviteSecondClickListener(SendInvite invite, boolean fromBaby, boolean fromFamily, boolean forceShow, long babyId) {
        this.invite = invite;
        this.fromBaby = fromBaby;
        this.fromFamily = fromFamily;
        this.forceShow = forceShow;
        this.babyId = babyId;
    }

    @Override
    public void onClick(View v) {
        SendInvite.forwardInvite(invite, 1,
                this.fromBaby || fromFamily, forceShow, babyId);
    }
}
