/*
 * Row click handler that converts the ListView position to an adapter index by subtracting header
 * views. It then opens the growth type dialog for that index, and does nothing before an adapter
 * exists.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.GrowthViewActivity;

public class GrowthViewItemClickListener implements AdapterView.OnItemClickListener {
    final GrowthViewActivity activity;

    public GrowthViewItemClickListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GrowthViewActivity.getAdapter(activity) != null) {
            // With one header, tapping position 3 gives index 2.
            int pos = position - GrowthViewActivity.getListView(activity).getHeaderViewsCount();
            GrowthViewActivity.openGrowthTypeDialog(activity, pos);
        }
    }
}
