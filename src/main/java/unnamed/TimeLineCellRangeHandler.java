/*
 * On a successful range message, reads "lactid" and "actid" from the data (each 0 when missing)
 * and hands both to updateActivityItem. Failed messages are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class TimeLineCellRangeHandler implements OnMessageListener {
    final TimeLineCellActivity activity;

    public TimeLineCellRangeHandler(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (TimeLineCellActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long lactId = bundle.getLong("lactid", 0);
            long actId = bundle.getLong("actid", 0);
            TimeLineCellActivity.updateActivityItem(this.activity, lactId, actId);
        }
    }
}
