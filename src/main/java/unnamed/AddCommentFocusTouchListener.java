/*
 * Opens comment input when the comment edit field is pressed. On a down event on et_comment it
 * hides the expression panel, shows the comment bar and raises the soft keyboard.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.R;

public class AddCommentFocusTouchListener implements View.OnTouchListener {
    final AddActiCommentBaseActivity activity;

    public AddCommentFocusTouchListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.et_comment) {
            activity.setExpressionVisible(false);
            activity.setCommentBarVisible(true);
            activity.showSoftKeyBoard(activity.mCommentEt);
        }
        // Returning false lets the edit field still handle the touch itself, for example to take
        // focus and place the cursor.
        return false;
    }
}
