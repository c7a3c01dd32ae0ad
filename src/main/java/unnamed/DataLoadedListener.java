/*
 * Looper listener that reacts to any message, with no status check, by hiding the care screen's
 * loading indicator and then reloading its care data.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class DataLoadedListener implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCare care;

    public DataLoadedListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onMessage(Message msg) {
        PgntPrenatalCare.showLoading(care, false);
        PgntPrenatalCare.reloadCareData(care);
    }
}
