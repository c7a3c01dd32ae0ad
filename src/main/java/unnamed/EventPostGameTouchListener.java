/*
 * Touch handler that stops the parent from intercepting a gesture while it is in progress. On a
 * touch down on share_content, it also shows the keyboard for the description field, unless the
 * audio recorder is in state 256. It returns false, so the view still handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameTouchListener implements View.OnTouchListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameTouchListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // action & 255 is the masked action, so ACTION_UP is recognised even when pointer index
        // bits are set. The parent may intercept again only after that event.
        switch (action & 255) {
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // 256: recorder state in which touches must not open the keyboard
        if (action == 0 && (EventPostGameCreateActivity.getAudioRecorder(this.activity) == null || EventPostGameCreateActivity.getAudioRecorder(this.activity).getStates() != 256) && view.getId() == R.id.share_content) {
            EventPostGameCreateActivity.showKeyboard(this.activity, EventPostGameCreateActivity.getDesEditText(this.activity));
        }
        return false;
    }
}
