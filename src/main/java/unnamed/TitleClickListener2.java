/*
 * Tapping the title scrolls the timeline list back to its first row and logs the event.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TitleBar;

import java.util.HashMap;

public class TitleClickListener2 implements TitleBar.OnClickTitleListener {
  final TimeLineActivity activity;

  public TitleClickListener2(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClickTitle(View v) {
    // With no list view, nothing is scrolled or logged.
    if (activity.mListView != null) {
      // Any exception from setSelection is swallowed, so the event is still logged even if the
      // scroll fails.
      try {
        activity.mListView.setSelection(0);
      } catch (Exception ex) {

      }
      HashMap<String, String> parameters = new HashMap<String, String>();
      parameters.put("From", "timeline");
      Flurry.logEvent("Click title to top", parameters);
    }
  }
}
