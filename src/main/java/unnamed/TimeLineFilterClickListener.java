/*
 * Chooses the arguments for openInvite from the text now shown in the timeline tip view; a true
 * result from checkRelationship skips it all.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineFilterClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public TimeLineFilterClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TimeLineActivity.checkRelationship(this.activity)) {
            String tip = TimeLineActivity.getTipTextView(this.activity).getText().toString();
            // Empty and unrecognised text both pass (true, false); the no-diary text passes
            // (false, false) and the no-data text (false, true).
            if (TextUtils.isEmpty(tip)) {
                TimeLineActivity.openInvite(this.activity, true, false);
            } else if (tip.contains(this.activity.getString(R.string.str_no_diary_invite))) {
                TimeLineActivity.openInvite(this.activity, false, false);
            } else if (tip.contains(this.activity.getString(R.string.str_no_data_invite))) {
                TimeLineActivity.openInvite(this.activity, false, true);
            } else {
                TimeLineActivity.openInvite(this.activity, true, false);
            }
        }
    }
}
