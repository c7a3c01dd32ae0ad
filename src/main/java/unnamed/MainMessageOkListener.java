package unnamed;

import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * On a successful care-data list reply, rebuilds the care reminder rows; a failure leaves them as they are.
 */
public class MainMessageOkListener implements BTMessageLooper.OnMessageListener {
    final PgntMainActivity page;

    public MainMessageOkListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // A failed message leaves the rows as they are.
        if (PgntMainActivity.isMessageOK(msg)) {
            PgntMainActivity.refreshCareRemind(page, true);
        }
    }
}
