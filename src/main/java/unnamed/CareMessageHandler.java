/*
 * Message-looper listener for the care screen. Each message that PgntPrenatalCare.isMessageOK
 * accepts is passed whole to handleCareUpdateMessage, and rejected messages are dropped with no
 * effect.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class CareMessageHandler implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCare care;

    public CareMessageHandler(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onMessage(Message msg) {
        if (PgntPrenatalCare.isMessageOK(msg)) {
            PgntPrenatalCare.handleCareUpdateMessage(care, msg);
        }
    }
}
