/*
 * Handles a tap on the other relation box and always opens the relative code list afterwards.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

public class RelationshipClickListener implements View.OnClickListener {

	final BabyCreateActivity activity;

	public RelationshipClickListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If the box's text equals str_relative_title the box is unchecked. Otherwise its text
		// becomes the selected relation: dad and mom are cleared, the box is checked, and the
		// relationship id is looked up from the stored title.
		String title = BabyCreateActivity.getOtherRelationCheck(activity)
				.getText().toString();
		if (title
				.equals(activity.getResources().getString(
						R.string.str_relative_title))) {
			BabyCreateActivity.getOtherRelationCheck(activity).setChecked(
					false);
		} else {
			BabyCreateActivity.getDadCheck(activity).setChecked(false);
			BabyCreateActivity.getDadCheck(activity).setEnabled(true);
			BabyCreateActivity.getMomCheck(activity).setChecked(false);
			BabyCreateActivity.getMomCheck(activity).setEnabled(true);
			BabyCreateActivity.getOtherRelationCheck(activity).setChecked(true);
			BabyCreateActivity.setRelativeTitle(activity, title);
			BabyCreateActivity
					.setRelationshipId(activity, Utils
							.getRelationshipByTitle(BabyCreateActivity
									.getRelativeTitle(activity)));
		}
		BabyCreateActivity.launchRelativeCodeList(activity);
	}

}
