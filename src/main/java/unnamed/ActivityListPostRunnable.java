package unnamed;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * Posted after an activity list reply to offer the adjust-time dialog when appropriate.
 */
class ActivityListPostRunnable implements Runnable {
	final ActivityListMessageListener listener;

	ActivityListPostRunnable(ActivityListMessageListener listener) {
		this.listener = listener;
	}

	@Override
    public void run() {
        // Requires tab mode, a main tab not reached from a new baby, and dialogs not
        // suppressed.
        if (TimeLineActivity.isInTab(this.listener.activity) && TimeLineActivity.getMainTab(this.listener.activity) != null
                && !TimeLineActivity.getMainTab(this.listener.activity).isFromNewBaby()) {
            if (!TimeLineActivity.isSuppressDialogs(this.listener.activity)) {
                TimeLineActivity.invokeAdjustTimeDialog(this.listener.activity);
            }
        }
    }
}
