/*
 * Shows the cursor of the welcome input when a finger goes down (action 0, ACTION_DOWN), returning
 * false so the view's normal touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.view.Welcome;

public class WelcomeEditTouchListener implements View.OnTouchListener {
    final Welcome welcome;

    public WelcomeEditTouchListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            Welcome.getInputText(this.welcome).setCursorVisible(true);
        }
        return false;
    }//onTouch
}
