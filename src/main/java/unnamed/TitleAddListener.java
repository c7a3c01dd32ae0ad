/*
 * When the title bar's add button is pressed, hides the operation bar, shows the action bar and
 * logs the event, unless the relationship check returns true first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TitleBar;

public class TitleAddListener implements TitleBar.OnAddListener {
  final TimeLineActivity activity;

  public TitleAddListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdd(View v) {
    if (TimeLineActivity.checkRelationship(activity)) {
      return;
    }
    activity.setOperBarVisible(false, false);
    activity.showActionBar();
    Flurry.logEvent("Open Home");
  }
}
