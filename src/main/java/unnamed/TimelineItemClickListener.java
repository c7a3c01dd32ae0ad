/*
 * Routes taps on timeline list rows by item type. An activity row opens its detail; a statistics
 * row opens a year view, a month view or a flag animation; a load-more row fetches more
 * activities. Taps are ignored whenever the activity's relationship check returns true. Year and
 * month views start for a result, through the main tab when the timeline sits in a tab.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.Common;

import java.util.HashMap;

public class TimelineItemClickListener implements AdapterView.OnItemClickListener {
  final TimeLineActivity activity;

  public TimelineItemClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (TimeLineActivity.checkRelationship(activity)) {
      return;
    }
    // Header views take the first list positions but are not in the adapter, so the position is
    // shifted back; with 1 header, a tap at position 3 reads adapter item 2.
    int headerCount = activity.mListView.getHeaderViewsCount();
    Common.Item item = (Common.Item) activity.mAdapter.getItem(position - headerCount);
    // A null item from the adapter ends the tap with no action.
    if (item == null) {
      return;
    }
    if (item.type == 0) {
      // Type 0 rows are cast to ActiListItem and type 1 rows to StatItem, so the casts depend on
      // that pairing of type and class.
      activity.toActivityDetail(((ActiListItem) item).actId, false);
    } else if (item.type == 1) {
      if (((ActiStatItemView.StatItem) item).isYun) {
        TimeLineActivity.showFlagGif(activity);
      } else {
        int year = ((ActiStatItemView.StatItem) item).year;
        // The month sent on is one above the stored field; a stored 4 goes out as 5.
        int month = ((ActiStatItemView.StatItem) item).month + 1;

        // Rows whose year is 0 or less do nothing.
        if (year > 0) {
          // A dateType of 2 opens the year view under request code 37; any other dateType opens
          // the month view under 36.
          if (((ActiStatItemView.StatItem) item).dateType == 2) {
            Flurry.logEvent("Open TimeLine year");

            Intent intent = new Intent(activity, TimeLineStatisActivity.class);
            intent.putExtra("bid", activity.mCurBid);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            if (!TimeLineActivity.isInTab(activity)) {
              activity.startActivityForResult(intent, 37);
            } else if (TimeLineActivity.getMainTab(activity) != null){
              TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 37);
            }
          } else {

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("From", "timeline");
            Flurry.logEvent("Open TimeLine month", parameters);

            Intent intent = new Intent(activity, TimeLineCellActivity.class);
            long actId = TimeLineActivity.getLastActivityId(activity);
            // The last activity id is sent only when it is positive; otherwise the month screen
            // gets no actId extra.
            if (actId > 0) {
              intent.putExtra("actId", actId);
            }
            intent.putExtra("bid", activity.mCurBid);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            // An activity in a tab launches through its main tab; codes 37 and 36 tell the
            // results apart.
            if (!TimeLineActivity.isInTab(activity)) {
              activity.startActivityForResult(intent, 36);
            } else if (TimeLineActivity.getMainTab(activity) != null){
              TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 36);
            }
          }
        }
      }
    } else if (item.type == 2) {
        // Type 2 rows load more activities; any other type does nothing.
        TimeLineActivity.loadMoreActivities(activity);
    }
  }
}
