/*
 * Handles the exit confirmation dialog on the create screen: positive submits through submitBorn,
 * negative hides the keyboard for both text fields and finishes the activity without submitting.
 */
package unnamed;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ExitConfirmDialogListener implements OnDlgClickListener {

	final BabyCreateActivity activity;

	public ExitConfirmDialogListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		BabyCreateActivity.submitBorn(activity);
	}

	@Override
	public void onNegativeClick() {
		BabyCreateActivity
				.hideSoftKeyboard(activity,
						BabyCreateActivity.getNickNameEdit(activity));
		BabyCreateActivity
				.hideSoftKeyboard(activity,
						BabyCreateActivity.getBirthdayEdit(activity));
		activity.finish();
	}

}
