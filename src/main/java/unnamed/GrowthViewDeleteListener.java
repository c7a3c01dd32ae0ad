/*
 * Confirms deleting a list row. On the positive button it looks up the GrowthListItem at the
 * stored position. When that item carries growth data, it shows the wait dialog and hands
 * removeGrowth's return value to setPendingMode.
 */
package unnamed;

import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;
import com.dw.btime.shopping.view.GrowthListItem;

public class GrowthViewDeleteListener implements OnDlgClickListener {
    final GrowthViewActivity activity;
    /**
     * Adapter index; getItem is called with it directly, with no header adjustment here.
     */
    private final int position;

    public GrowthViewDeleteListener(GrowthViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPositiveClick() {
        // Nothing happens before an adapter exists or when the row has no growth data.
        if (GrowthViewActivity.getAdapter(activity) != null) {
            GrowthListItem item = (GrowthListItem)
                    GrowthViewActivity.getAdapter(activity).getItem(position);
            if (item != null && item.growthData != null) {
                activity.showWaitDialog();
                GrowthViewActivity.setPendingMode(activity, BTEngine.singleton().getGrowthMgr().
                        removeGrowth(item.growthData));
            }
        }
    }

    @Override
    public void onNegativeClick() {
    }
}
