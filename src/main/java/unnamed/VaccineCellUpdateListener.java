/*
 * Message-looper callback that forwards each received message, without checking it, to
 * VaccineCellActivity.onUpdateResult for the bound activity.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class VaccineCellUpdateListener implements BTMessageLooper.OnMessageListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellUpdateListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        VaccineCellActivity.onUpdateResult(cellActivity, msg);
    }
}
