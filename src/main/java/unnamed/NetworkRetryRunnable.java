/*
 * Acts on one retry tick. With a network and a retryCode of 1 it reloads. Otherwise it shows a tip
 * and posts message 1 to the activity's main handler after 1000 ms.
 */
package unnamed;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.util.Utils;

public class NetworkRetryRunnable implements Runnable {
    public NetworkRetryRunnable(VideoActivity activity, int retryCode) {
        this.activity = activity;
        this.retryCode = retryCode;
    }

    @Override
    public void run() {
        if (Utils.networkIsAvailable(activity) && retryCode == 1) {
            VideoActivity.retryLoad(activity);
        } else if (!Utils.networkIsAvailable(activity)) {
            CommonUI.showTipInfo(activity, R.string.err_network);
            VideoActivity.getMainHandler(activity).sendEmptyMessageDelayed(1, 1000);
        } else {
            CommonUI.showTipInfo(activity, R.string.err_video_retry);
            VideoActivity.getMainHandler(activity).sendEmptyMessageDelayed(1, 1000);
        }
    }

    final VideoActivity activity;
    private final int retryCode;
}
