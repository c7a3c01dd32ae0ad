/*
 * Keeps the dad, mom and other relation boxes as a single choice and, for dad or mom, records the
 * relative title from string resources and the relationship id looked up from that title.
 */
package unnamed;

import android.widget.CompoundButton;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

public class RelationshipCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BabyCreateActivity activity;

	public RelationshipCheckedListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All three boxes are cleared and re-enabled on every change, before the uncheck early
		// return, so an uncheck leaves none selected.
		BabyCreateActivity.getDadCheck(activity).setChecked(false);
		BabyCreateActivity.getDadCheck(activity).setEnabled(true);
		BabyCreateActivity.getMomCheck(activity).setChecked(false);
		BabyCreateActivity.getMomCheck(activity).setEnabled(true);
		BabyCreateActivity.getOtherRelationCheck(activity).setChecked(false);
		BabyCreateActivity.getOtherRelationCheck(activity).setEnabled(true);
		if (!isChecked)
			return;
		int id = buttonView.getId();
		switch (id) {
			// The picked box is checked and disabled so tapping it again cannot clear it. The
			// title is stored first because the id is then derived from the stored title through
			// Utils.getRelationshipByTitle.
			case R.id.check_dad:
				BabyCreateActivity.getDadCheck(activity).setChecked(true);
				BabyCreateActivity.getDadCheck(activity).setEnabled(false);
				BabyCreateActivity.setRelativeTitle(activity, activity
						.getResources().getString(R.string.str_pgnt_dad));
				BabyCreateActivity
						.setRelationshipId(activity, Utils
								.getRelationshipByTitle(BabyCreateActivity
										.getRelativeTitle(activity)));
				break;
			case R.id.check_mom:
				BabyCreateActivity.getMomCheck(activity).setChecked(true);
				BabyCreateActivity.getMomCheck(activity).setEnabled(false);
				BabyCreateActivity.setRelativeTitle(activity, activity
						.getResources().getString(R.string.str_pgnt_mom));
				BabyCreateActivity
						.setRelationshipId(activity, Utils
								.getRelationshipByTitle(BabyCreateActivity
										.getRelativeTitle(activity)));
				// A view id other than check_dad or check_mom leaves all three boxes cleared and
				// the stored relation unchanged.
				break;
		}
	}

}
