/*
 * Handles replies to the timeline's pending requests. A successful reply whose id matches the
 * stored relationship request opens the add-relationship screen. One that matches the stored
 * vaccine request goes to the vaccine handler. A failed reply shows an error.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.HashMap;

public class RelationshipResultListener implements BTMessageLooper.OnMessageListener {
  final TimeLineActivity activity;

  public RelationshipResultListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(Message msg) {
    // The wait dialog is hidden first, for every reply, whether it matches or not.
    activity.hideWaitDialog();
    if (TimeLineActivity.isMessageOK(msg)) {
      int requestId = 0;
      Bundle data = msg.getData();
      if (data != null) {
        // With no data bundle the id stays 0, which never matches because a stored 0 is excluded;
        // a bundle without the key gives -1.
        requestId = data.getInt("requestId", -1);
      }
      if (TimeLineActivity.getActivityRequestId(activity) != 0
          && TimeLineActivity.getActivityRequestId(activity) == requestId) {
        // The stored id is cleared before launching, so a repeated reply with the same id opens
        // nothing more.
        TimeLineActivity.setActivityRequestId(activity, 0);
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("From", "timeline");
        Flurry.logEvent("Open Relationship info", parameters);
        Intent intent = new Intent(activity, AddRelationship.class);
        Bundle bundle = new Bundle();
        bundle.putLong("bid", activity.mCurBid);
        intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
        intent.putExtras(bundle);
        // An activity in a tab launches through its main tab, and launches nothing if that tab is
        // null; request code 20 comes back in onActivityResult.
        if (!TimeLineActivity.isInTab(activity)) {
          activity.startActivityForResult(intent, 20);
        } else if (TimeLineActivity.getMainTab(activity) != null){
          TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 20);
        }
      }

      // This check is independent of the one above, so each reply is tested against both stored
      // ids.
      if (TimeLineActivity.getVaccineRequestId(activity) != 0
              && requestId == TimeLineActivity.getVaccineRequestId(activity)) {
        TimeLineActivity.handleVaccineMessage(activity, msg);
      }
    } else {
      // Errors here are shown even while the activity is paused.
      CommonUI.showError(activity, msg.arg1);
    }
  }
}
