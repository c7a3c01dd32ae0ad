/*
 * Handles a reply for the person info screen: the header is toggled off and the overlay re-enabled
 * before the result is checked, so both happen on success and failure alike. Success posts
 * LoadUserDataTask to the UI thread; failure shows the arg1 error.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class PersonInfoMessageListener implements BTMessageLooper.OnMessageListener {
    final PersonInfo info;

    public PersonInfoMessageListener(PersonInfo info) {
        this.info = info;
    }

    @Override
    public void onMessage(Message msg) {
        PersonInfo.toggleHeader(info, false);
        if (PersonInfo.getOverlayView(info) != null) {
            PersonInfo.getOverlayView(info).setEnabled(true);
        }
        if (PersonInfo.isMessageOK(msg)) {
            info.runOnUiThread(new LoadUserDataTask(this));
        } else {
            CommonUI.showError(info, msg.arg1);
        }
    }
}
