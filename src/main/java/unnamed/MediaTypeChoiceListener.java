/*
 * Handles a photo-or-video choice from a dialog list: item 0 imports a photo through importPhoto,
 * item 1 picks a video, and the choice is logged to Flurry under a Type parameter.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;

public class MediaTypeChoiceListener implements BTDialog.OnDlgListItemClickListener {
  final TimeLineActivity activity;

  public MediaTypeChoiceListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onListItemClick(int which) {
    HashMap<String, String> parameters = new HashMap<String, String>();
    if (which == 0) {
      TimeLineActivity.importPhoto(activity);
      parameters.put("Type", "Photo");
    } else if (which == 1) {
      TimeLineActivity.pickVideo(activity);
      parameters.put("Type", "Video");
    }
    // Any other index starts nothing but still logs the event, with an empty parameter map.
    Flurry.logEvent("Add Activity By Media Result", parameters);
  }
}
