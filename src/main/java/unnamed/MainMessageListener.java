/*
 * Handles pregnancy info messages for the main activity. It hides the notice before passing the
 * message on, so the notice is hidden even when the reply fails.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class MainMessageListener implements BTMessageLooper.OnMessageListener {
    final PgntMainActivity page;

    public MainMessageListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        PgntMainActivity.setNoticeVisible(page, false);
        PgntMainActivity.onPregnantInfoMessage(page, msg);
    }
}
