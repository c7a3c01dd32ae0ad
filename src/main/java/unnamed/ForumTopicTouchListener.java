/*
 * Hides the topic detail action panel whenever a touch goes down on the attached view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicTouchListener implements View.OnTouchListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicTouchListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN; moves and the release do nothing here.
            case 0:
                ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
                break;
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true;
    }


}
