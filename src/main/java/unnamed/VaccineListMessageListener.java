/*
 * Ends the timeline's activity load when the vaccine-list reply arrives. On success it refreshes
 * the baby info, reloads mCurrentBaby and may run the vaccine reminder check, deferring it while
 * paused. It pairs with ActivityListMessageListener: each clears its own loading flag and calls
 * refreshAfterDelay only if the other load has also finished.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class VaccineListMessageListener implements OnMessageListener {
	final TimeLineActivity activity;

	public VaccineListMessageListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        // Replies arriving once the loading flag is already clear are ignored entirely.
        if (TimeLineActivity.isActivityLoading(this.activity)) {
            TimeLineActivity.setActivityLoading(this.activity, false);
            if (TimeLineActivity.isMessageOK(message)) {
                TimeLineActivity.setNeedRefreshOnResume(this.activity, true);
                TimeLineActivity.refreshBabyInfo(this.activity);
                BabyMgr mgr = BTEngine.singleton().getBabyMgr();
                this.activity.mCurrentBaby = mgr.getBaby(this.activity.mCurBid);
                // The reminder is considered only when the baby exists and getBabyRight returns 1.
                if (this.activity.mCurrentBaby != null && Utils.getBabyRight(this.activity.mCurrentBaby) == 1) {
                    long vaccId = BTEngine.singleton().getConfig().getVaccTimeByBID(this.activity.mCurBid);
                    // Runs when the baby's vaccine time is set and not later than the value stored
                    // in config for mCurBid: stored 1000 with baby time 900 runs it, baby time
                    // 1100 does not.
                    if (this.activity.mCurrentBaby.getVaccTime() != null
                            && this.activity.mCurrentBaby.getVaccTime().getTime() <= vaccId) {
                        // While paused the check is not run and no list is fetched; only the
                        // pending flag is set.
                        if (this.activity.mPause) {
                            TimeLineActivity.setVaccineCheckPending(this.activity, true);
                        } else {
                            List<BabyVaccineItem> itemList = BTEngine.singleton().getVaccineMgr()
                                    .getVaccineListByBid(this.activity.mCurBid);
                            TimeLineActivity.checkVaccineReminder(this.activity, itemList, false, 0L);
                        }
                    }
                }
            } else if (TimeLineActivity.isMessageError(message) && !this.activity.mPause) {
                CommonUI.showError(this.activity, message.arg1);
            }
            if (!TimeLineActivity.isStatisLoading(this.activity)) {
                TimeLineActivity.refreshAfterDelay(this.activity);
            }
        }
    }
}
