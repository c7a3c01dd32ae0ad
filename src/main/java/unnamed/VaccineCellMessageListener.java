/*
 * Message-looper callback that hands every message it receives, unchanged, to
 * VaccineCellActivity.onAddResult for the activity it was built with.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class VaccineCellMessageListener implements BTMessageLooper.OnMessageListener {
    final VaccineCellActivity cellActivity;

    public VaccineCellMessageListener(VaccineCellActivity activity){
        cellActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        VaccineCellActivity.onAddResult(cellActivity, msg);
    }
}
