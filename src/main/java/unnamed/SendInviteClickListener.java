/*
 * On click, forwards an invite of kind 0 through SendInvite.forwardInvite, folding fromBaby and
 * fromFamily into one flag that is true when either is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SendInvite;

public class SendInviteClickListener implements View.OnClickListener {
    final SendInvite invite;
    private final boolean fromBaby;
    private final boolean fromFamily;
    private final boolean forceShow;
    private final long babyId;

    public SendInviteClickListener(SendInvite invite, boolean fromBaby, boolean fromFamily, boolean forceShow, long babyId) {
        this.invite = invite;
        this.fromBaby = fromBaby;
        this.forceShow = forceShow;
        this.fromFamily = fromFamily;
        this.babyId = babyId;
    }

    @Override
    public void onClick(View v) {
        // SendInviteSecondClickListener makes the same call, with 1 in place of this 0.
        SendInvite.forwardInvite(invite, 0,
                this.fromBaby || fromFamily, forceShow, babyId);
    }
}
