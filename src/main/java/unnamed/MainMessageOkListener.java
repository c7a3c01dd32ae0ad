package unnamed;

import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Sets the message flag only on success; a failure leaves it as is.
 */
public class MainMessageOkListener implements BTMessageLooper.OnMessageListener {
    final PgntMainActivity page;

    public MainMessageOkListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // A failed message leaves any earlier true value in place.
        if (PgntMainActivity.isMessageOK(msg)) {
            PgntMainActivity.setMessageOk(page, true);
        }
    }
}
