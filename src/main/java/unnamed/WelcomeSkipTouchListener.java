/*
 * Hides the soft keyboard for the welcome input on a touch of any view other than the register
 * button and input_clean. It always returns true, consuming the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Welcome;

public class WelcomeSkipTouchListener implements View.OnTouchListener {
    final Welcome welcome;

    public WelcomeSkipTouchListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.register_button && v.getId() != R.id.input_clean) {
            Welcome.hideSoftInputFor(this.welcome, Welcome.getInputText(this.welcome));
        }
        return true;
    }
}
