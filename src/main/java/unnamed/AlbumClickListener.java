/*
 * Opens AlbumActivity for the current mCurBid with request code 65 when tapped, then logs an
 * analytics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public AlbumClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true result from checkRelationship stops the tap before any intent is built or event
        // logged.
        if (TimeLineActivity.checkRelationship(activity)) {
            return;
        }
        Intent lIntent = new Intent(activity,
                AlbumActivity.class);
        lIntent.putExtra("bid", activity.mCurBid);
        // Tab mode must go through the main tab; with no main tab nothing starts.
        if (!TimeLineActivity.isInTab(activity)) {
            activity.startActivityForResult(lIntent,
                    65);
        } else if (TimeLineActivity.getMainTab(activity) != null) {
            TimeLineActivity.getMainTab(activity).startActivityForResult(lIntent,
                    65);
        }
        // The event is logged even in tab mode with no main tab, where nothing was started.
        Flurry.logEvent("Open Gallery Page");
    }
}
