/*
 * Opens VaccineActivity for the current mCurBid when tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.VaccineActivity;

public class VaccineClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public VaccineClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stops if checkRelationship returns true or checkVaccineListLoaded returns false;
        // VaccinePromptListener makes the same list check before opening this screen.
        if (TimeLineActivity.checkRelationship(activity) || !TimeLineActivity.checkVaccineListLoaded(activity)) {
            return;
        }
        Intent intent = new Intent(activity,
                VaccineActivity.class);
        // Only the bid extra is set here; the prompt path also adds from_vacc_prompt.
        intent.putExtra("bid", activity.mCurBid);
        // Request code 35 is shared with VaccinePromptListener; tab mode routes through the
        // main tab.
        if (!TimeLineActivity.isInTab(activity)) {
            activity.startActivityForResult(intent,
                    35);
        } else if (TimeLineActivity.getMainTab(activity) != null) {
            TimeLineActivity.getMainTab(activity).startActivityForResult(intent,
                    35);
        }
    }
}
