package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.TimeLineActivity;

/**
 * Opens the growth view for the current baby unless checkRelationship blocks it.
 */
public class GrowthViewClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public GrowthViewClickListener(TimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TimeLineActivity.checkRelationship(this.activity)) {
			return;
		}
		Intent lIntent = new Intent(this.activity, GrowthViewActivity.class);
		lIntent.putExtra("bid", this.activity.mCurBid);
		// Outside tab mode the activity starts it itself; in tab mode the main tab
		// must start it, and nothing opens without one.
		if (!TimeLineActivity.isInTab(this.activity)) {
			this.activity.startActivityForResult(lIntent, 30);
		} else if (TimeLineActivity.getMainTab(this.activity) != null) {
			TimeLineActivity.getMainTab(this.activity).startActivityForResult(lIntent,
					30);
		}
	}
}
