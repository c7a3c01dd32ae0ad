/*
 * Closes the AcceptInvite screen from its title bar's back button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

/**
 * AcceptInvite标题栏返回事件监听者
 */
public class AcceptInviteBackListener implements TitleBar.OnBackListener {
    final AcceptInvite invite;

    public AcceptInviteBackListener(AcceptInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onBack(View v) {
        // The keyboard is hidden from the invite input before finishing, so it does not stay open
        // over the next screen.
        AcceptInvite.hideKeyboard(invite, AcceptInvite.getInviteInput(invite));
        invite.finish();
    }
}
