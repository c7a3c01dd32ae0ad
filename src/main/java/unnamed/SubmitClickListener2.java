/*
 * On click, calls BabyCreateActivity.launchPgntBabyCreate for the owning activity; the clicked
 * view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;

public class SubmitClickListener2 implements View.OnClickListener {

	final BabyCreateActivity activity;

	public SubmitClickListener2(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BabyCreateActivity.launchPgntBabyCreate(activity);
	}

}
