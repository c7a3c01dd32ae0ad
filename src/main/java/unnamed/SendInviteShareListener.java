/*
 * On click, opens SendInvite's invite-type dialog for the text given at construction, rather than
 * forwarding directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SendInvite;

public class SendInviteShareListener implements View.OnClickListener {
    final SendInvite invite;
    private final String text;

    public SendInviteShareListener(SendInvite invite, String text) {
        this.invite = invite;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        SendInvite.forwardInviteTypeDialog(invite, text);
    }
}
