/*
 * Opens the add-relationship screen for the current baby once the relationship list is known. If
 * the config has no relationship list, it instead requests a client-config refresh, stores the
 * request id in the activity and shows a wait dialog. RelationshipResultListener then opens the
 * same screen when the matching reply arrives.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.List;

public class RelationshipAddDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public RelationshipAddDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    List list = BTEngine.singleton().getConfig().getRelationshipList(false);
    // Returning here leaves the screen unopened; the stored request id is what lets the later
    // reply finish the job.
    if (list == null || list.isEmpty()) {
      TimeLineActivity.setActivityRequestId(activity,
          BTEngine.singleton().getCommonMgr().refreshGetClientConfig());
      activity.showWaitDialog();
      return;
    }

    HashMap<String, String> parameters = new HashMap<String, String>();
    parameters.put("From", "timeline");
    Flurry.logEvent("Open Relationship info", parameters);
    Intent intent = new Intent(activity, AddRelationship.class);
    Bundle bundle = new Bundle();
    // The bid goes in a Bundle merged by putExtras, while uid is added directly; both end up in
    // the same intent extras.
    bundle.putLong("bid", activity.mCurBid);
    intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
    intent.putExtras(bundle);
    // An activity in a tab launches through its main tab; request code 20 comes back in
    // onActivityResult.
    if (!TimeLineActivity.isInTab(activity)) {
      activity.startActivityForResult(intent, 20);
    } else if (TimeLineActivity.getMainTab(activity) != null) {
      TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 20);
    }
  }

  @Override
  public void onNegativeClick() {
  }
}
