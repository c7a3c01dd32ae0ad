/*
 * Finishes the invite screen on title bar back without setting a result, unlike the OK listener,
 * which sets RESULT_OK.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SendInvite;
import com.dw.btime.shopping.TitleBar;

public class SendInviteBackListener implements TitleBar.OnBackListener {
    final SendInvite invite;

    public SendInviteBackListener(SendInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onBack(View v) {
        invite.finish();
    }
}
