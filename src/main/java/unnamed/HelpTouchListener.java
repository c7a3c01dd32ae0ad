/*
 * Sets the help page's waiting flag when a finger goes down on its web view, so the web view
 * listener's waiting checks apply to the next URL load. Returning false lets the web view still
 * handle the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.Help;

public class HelpTouchListener implements View.OnTouchListener {
    final Help help;

    public HelpTouchListener(final Help help) {
        this.help = help;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(help.mWebView)) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Help.setWaiting(help, true);
            }
        }
        return false;
    }
}
