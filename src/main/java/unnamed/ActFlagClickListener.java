/*
 * Handles a tap tied to one activity id: it first records the flag for the current mCurBid and
 * that actId as true in the engine config, then calls openFlagAction on the timeline.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;

public class ActFlagClickListener implements View.OnClickListener {
	final TimeLineActivity activity;
    private final long actId;

    public ActFlagClickListener(TimeLineActivity activity, long actId) {
        this.activity = activity;
        this.actId = actId;
    }

    @Override
    public void onClick(View v) {
        BTEngine.singleton().getConfig().updateActFlagByBID(this.activity.mCurBid, this.actId, true);
        TimeLineActivity.openFlagAction(this.activity);
    }
}
