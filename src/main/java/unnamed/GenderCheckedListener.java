/*
 * Makes the female, male and unknown gender boxes behave as a single choice and records the chosen
 * gender code on the activity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.R;

public class GenderCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BabyCreateActivity activity;

	public GenderCheckedListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every box is first cleared and re-enabled, so any change resets the group; an uncheck
		// event then returns with all three cleared.
		BabyCreateActivity.getFemaleCheck(activity).setChecked(false);
		BabyCreateActivity.getFemaleCheck(activity).setEnabled(true);
		BabyCreateActivity.getMaleCheck(activity).setChecked(false);
		BabyCreateActivity.getMaleCheck(activity).setEnabled(true);
		BabyCreateActivity.getUnknownGenderCheck(activity).setChecked(false);
		BabyCreateActivity.getUnknownGenderCheck(activity).setEnabled(true);
		if (!isChecked)
			return;
		// The chosen box is checked and disabled so tapping it again cannot clear it, and the
		// gender is stored as "f", "m" or "n". Any other view id leaves all boxes cleared and the
		// gender unchanged.
		int id = buttonView.getId();
		switch (id) {
			case R.id.check_female:
				BabyCreateActivity.getFemaleCheck(activity).setChecked(true);
				BabyCreateActivity.getFemaleCheck(activity).setEnabled(false);
				BabyCreateActivity.setGender(activity, "f");
				break;
			case R.id.check_male:
				BabyCreateActivity.getMaleCheck(activity).setChecked(true);
				BabyCreateActivity.getMaleCheck(activity).setEnabled(false);
				BabyCreateActivity.setGender(activity, "m");
				break;
			case R.id.check_unknown:
				BabyCreateActivity.getUnknownGenderCheck(activity).setChecked(true);
				BabyCreateActivity.getUnknownGenderCheck(activity).setEnabled(false);
				BabyCreateActivity.setGender(activity, "n");
				break;
		}
	}

}
