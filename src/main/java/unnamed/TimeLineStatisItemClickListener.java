/*
 * Opens the month timeline screen when a row of the yearly statistics list is tapped. It maps the
 * list position to an adapter item and logs an analytics event with the source "timeline year". It
 * then starts the cell screen for a result, with request code 36, passing the baby's bid and the
 * item's year and month.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.view.ActiStatItemView.StatItem;

import java.util.HashMap;

public class TimeLineStatisItemClickListener implements AdapterView.OnItemClickListener {
    final TimeLineStatisActivity activity;

    public TimeLineStatisItemClickListener(TimeLineStatisActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int hCount = TimeLineStatisActivity.getListView(this.activity).getHeaderViewsCount();
        // Header rows count in the position and are subtracted here; a null item ends the handler
        // with nothing logged or started.
        StatItem item = (StatItem) TimeLineStatisActivity.getStatAdapter(this.activity).getItem(position - hCount);
        if (item != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "timeline year");
            Flurry.logEvent("Open TimeLine month", map);
            Intent intent = new Intent(this.activity, TimeLineCellActivity.class);
            intent.putExtra("bid", TimeLineStatisActivity.getBaby(this.activity).getBID());
            intent.putExtra("year", item.year);
            // The month is sent one higher than item.month: an item with month 4 sends 5.
            intent.putExtra("month", item.month + 1);
            this.activity.startActivityForResult(intent, 36);
        }
    }
}
