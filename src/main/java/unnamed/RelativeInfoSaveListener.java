/*
 * Handles a request reply for a RelativeInfo screen: success shows the relative-removed tip,
 * returns RESULT_OK and finishes, while failure shows the error for msg.arg1 and leaves the screen
 * open.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

/**
 * Handles the save reply; the wait dialog is hidden before either outcome is reported.
 */
public class RelativeInfoSaveListener implements OnMessageListener {

    final RelativeInfo info;

    public RelativeInfoSaveListener(final RelativeInfo activity) {
        this.info = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.info.hideWaitDialog();
        if (RelativeInfo.isMessageOK(msg)) {
            CommonUI.showTipInfo(info, R.string.str_relative_removed);
            // RESULT_OK is set before finish so the caller that started this screen for a result
            // receives it.
            this.info.setResult(Activity.RESULT_OK);
            this.info.finish();
        } else {
            CommonUI.showError(this.info, msg.arg1);
        }
    }
}
