/*
 * Calls the verify listener's onRestart on any click, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.Verify;

public class VerifyRestartClickListener implements View.OnClickListener {
    final Verify verify;

    public VerifyRestartClickListener(Verify verify) {
        this.verify = verify;
    }

    @Override
    public void onClick(View v) {
        if ((Verify.getListener(this.verify)) != null){
            Verify.getListener(this.verify).onRestart();
        }
    }
}
