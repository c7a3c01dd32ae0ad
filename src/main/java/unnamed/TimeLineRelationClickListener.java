/*
 * Opens the relationship list for the current bid when the timeline's relationship view is
 * clicked, but only if checkRelationship returns false. It logs an analytics event with the source
 * "baby info" before starting the screen for a result with request code 33.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TimeLineActivity;

import java.util.HashMap;

public class TimeLineRelationClickListener implements View.OnClickListener {
    final TimeLineActivity activity;

    public TimeLineRelationClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!TimeLineActivity.checkRelationship(this.activity)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "baby info");
            Flurry.logEvent("Open relationship list", map);
            Intent intent = new Intent(this.activity, RelationshipList.class);
            intent.putExtra("bid", this.activity.mCurBid);
            // Screens in a tab have no own result channel, so the main tab starts it; if that
            // tab is null the click is dropped.
            if (!TimeLineActivity.isInTab(this.activity)) {
                // Outside a tab, the timeline activity itself starts the screen and so receives
                // the result.
                this.activity.startActivityForResult(intent, 33);
            } else if (TimeLineActivity.getMainTab(this.activity) != null) {
                TimeLineActivity.getMainTab(this.activity).startActivityForResult(intent, 33);
            }
        }
    }
}
