/*
 * Message-looper listener that handles accepted messages by reading careid, lcareid and bid from
 * the message bundle and asking the care screen to refresh that single care item.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class CareMessageListener implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCare care;

    public CareMessageListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onMessage(Message msg) {
        if (PgntPrenatalCare.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long id = bundle.getLong("careid", 0);
            long lid = bundle.getLong("lcareid", 0);
            long bid = bundle.getLong("bid", 0);
            // Only updates for the baby this screen shows are applied, and missing keys read as 0.
            if (bid == PgntPrenatalCare.getBabyId(care)) {
                PgntPrenatalCare.handleCareItemUpdate(care, id, lid);
            }
        }
    }
}
