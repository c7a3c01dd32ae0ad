/*
 * On click, asks for confirmation through confirmExit when isNeedPgntDialog returns true, and
 * otherwise submits directly with submitBorn.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;

public class ToggleClickListener2 implements View.OnClickListener {

	final BabyCreateActivity activity;

	public ToggleClickListener2(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (BabyCreateActivity.isNeedPgntDialog(activity))
			BabyCreateActivity.confirmExit(activity);
		else {
			BabyCreateActivity.submitBorn(activity);
		}
	}

}
