/*
 * Reports the result of a looper message. On success it shows the tl_favor_removed tip. On failure
 * it shows the text from VideoActivity.getMessageError, or the message's arg1 when that text is
 * null or empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.media.VideoActivity;

public class SecondMessageListener implements BTMessageLooper.OnMessageListener {
    public SecondMessageListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (VideoActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.tl_favor_removed);
        } else {
            // getMessageError is called once to test and again to display, so both calls must
            // return the same text for the branch to show what it tested.
            if (!TextUtils.isEmpty(VideoActivity.getMessageError(activity, msg))) {
                CommonUI.showError(activity, VideoActivity.getMessageError(activity, msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }

    final VideoActivity activity;
}
