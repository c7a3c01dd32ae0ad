/*
 * Handler, bound to the looper of the thread that builds it, that acts on two what codes and
 * ignores all others.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineHandler extends Handler {
	final TimeLineActivity activity;

	public TimeLineHandler(TimeLineActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the praise guide; nothing else in the message is used.
            case 256:
                TimeLineActivity.showPraiseGuide(this.activity);
                break;
            case 512:
                TimeLineActivity.hideRefreshCover(activity);
                activity.mUpdateBar.resetCover();
                // mState is read before setListState is called, so the check below sees the value
                // from before the reset to 0.
                int state = activity.mState;
                TimeLineActivity.setListState(activity, 0, false, false);
                if (TimeLineActivity.isNeedRefreshOnResume(activity)
                        || state == 1) {
                    TimeLineActivity.refreshTimelineItems(activity, false);
                    TimeLineActivity.setNeedRefreshOnResume(activity,
                            false);
                    activity.mDataChanged = false;
                }
                break;
            default:
                break;
        }
    }
}
