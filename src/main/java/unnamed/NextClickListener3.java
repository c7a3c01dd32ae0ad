/*
 * Handles the title bar's next action: after hiding the birthday keyboard, an existing baby (id
 * above 0) is saved only if its data changed, otherwise the invite screen opens; a new baby is
 * always saved.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.TitleBar.OnNextListener;

public class NextClickListener3 implements OnNextListener {

	final BabyCreateActivity activity;

	public NextClickListener3(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(View v) {
		BabyCreateActivity
				.hideSoftKeyboard(activity,
						BabyCreateActivity.getBirthdayEdit(activity));
		if (BabyCreateActivity.getBabyId(activity) > 0) {
			if (BabyCreateActivity.checkDataChanged(activity))
				BabyCreateActivity.requestSaveBaby(activity, true);
			else {
				BabyCreateActivity.launchInvite(activity);
			}
		} else {
			BabyCreateActivity.requestSaveBaby(activity, false);
		}
	}
}
