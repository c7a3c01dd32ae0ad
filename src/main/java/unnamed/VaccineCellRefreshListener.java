/*
 * Message-looper callback that passes each received message, unfiltered, to
 * VaccineCellActivity.onRemoveResult for the activity it was built with.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class VaccineCellRefreshListener implements BTMessageLooper.OnMessageListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellRefreshListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        VaccineCellActivity.onRemoveResult(cellActivity, msg);
    }
}
