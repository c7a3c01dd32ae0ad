/*
 * Handles the title bar's back button on the baby info screen by calling
 * BabyInfoActivity.finishEditing with the owning activity, ignoring the pressed view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class BabyInfoBackListener implements OnBackListener {

	final BabyInfoActivity activity;

	public BabyInfoBackListener(BabyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack(View v) {
		BabyInfoActivity.finishEditing(activity);
	}
	
}
