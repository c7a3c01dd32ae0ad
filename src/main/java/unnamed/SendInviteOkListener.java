/*
 * On title bar OK, closes the invite screen with RESULT_OK and no data Intent; back, by contrast,
 * closes it without setting a result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.SendInvite;
import com.dw.btime.shopping.TitleBar;

public class SendInviteOkListener implements TitleBar.OnOkListener {
    final SendInvite invite;

    public SendInviteOkListener(SendInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onOk(View v) {
        invite.setResult(Activity.RESULT_OK);
        invite.finish();
    }
}
