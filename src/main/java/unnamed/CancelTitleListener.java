/*
 * On the title bar's cancel action, hides the soft keyboard for the nickname and birthday fields,
 * then finishes the create screen without saving.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class CancelTitleListener implements OnCancelListener {

	final BabyCreateActivity activity;

	public CancelTitleListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(View v) {
		BabyCreateActivity.hideSoftKeyboard(activity,
				BabyCreateActivity.getNickNameEdit(activity));
		BabyCreateActivity
				.hideSoftKeyboard(activity,
						BabyCreateActivity.getBirthdayEdit(activity));
		activity.finish();
	}

}
