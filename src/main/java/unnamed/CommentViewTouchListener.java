package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

public class CommentViewTouchListener implements View.OnTouchListener {
    final MainTabActivity activity;

    public CommentViewTouchListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so a single gesture hides the comment views once, on its first
        // finger-down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                activity.setCommentViewAllVisible(false, null);
                break;
            }
        }
        // Returning true consumes every event, including moves and ups, so the view's own touch
        // handling never runs.
        return true;
    }
}
