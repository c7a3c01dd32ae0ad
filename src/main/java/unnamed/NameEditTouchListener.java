/*
 * Shows the cursor in the nickname field when the touched view has id baby_name. Returning false
 * leaves the touch to the view's own handling, so focus and typing still work.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.R;

public class NameEditTouchListener implements View.OnTouchListener {

	final BabyCreateActivity activity;

	public NameEditTouchListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.baby_name) {
			BabyCreateActivity.getNickNameEdit(activity).setCursorVisible(true);
		}
		return false;
	}

}
