/*
 * Touch handler that stops a parent container from intercepting touches on this view until the
 * gesture ends. It also shows the keyboard when a press starts on the content editor, and returns
 * false so normal handling goes on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateTouchListener implements View.OnTouchListener {
    final EventPostRegCreateActivity activity;

    public EventPostRegCreateTouchListener(EventPostRegCreateActivity eventPostRegCreateActivity) {
        this.activity = eventPostRegCreateActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Masking with 255 drops the pointer bits; 1 is ACTION_UP, where the parent may intercept
        // again.
        switch (action & 255) {
            case 1:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        if (action == 0 && v.getId() == R.id.content_edit) {
            EventPostRegCreateActivity.showKeyboardFor(this.activity, EventPostRegCreateActivity.getContentEdit(this.activity));
        }
        return false;
    }
}
