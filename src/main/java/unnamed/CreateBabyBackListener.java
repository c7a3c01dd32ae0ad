/*
 * Handles the title bar's back button on the create screen exactly like CancelTitleListener: the
 * keyboard is hidden for the nickname and birthday fields, then the activity finishes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class CreateBabyBackListener implements OnBackListener {

	final BabyCreateActivity activity;


	public CreateBabyBackListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack(View v) {
		BabyCreateActivity.hideSoftKeyboard(activity,
				BabyCreateActivity.getNickNameEdit(activity));
		BabyCreateActivity
				.hideSoftKeyboard(activity,
						BabyCreateActivity.getBirthdayEdit(activity));
		activity.finish();
	}

}
