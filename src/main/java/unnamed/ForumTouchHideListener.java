/*
 * Touch listener that hides the page bar of the topic detail screen when a finger goes down. It
 * claims every touch event it receives.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTouchHideListener implements View.OnTouchListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum touch hide listener.
     */
    public ForumTouchHideListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN hides the bar; moves and releases fall through unchanged.
                ForumTopicDetailActivity.setPageBarVisible(this.activity, false);
                break;
            default:
                break;
        }
        // Returning true for every action tells the View that this listener consumed the event.
        return true;
    }
}
