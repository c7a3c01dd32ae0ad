/*
 * Acts on the choice made in a row's option dialog. Option 0 edits the row, option 1 asks to
 * delete it, and any other value is ignored.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;
import com.dw.btime.shopping.view.GrowthListItem;

public class GrowthViewItemOptionListener implements OnDlgListItemClickListener {
    final GrowthViewActivity activity;
    private final int position;

    public GrowthViewItemOptionListener(GrowthViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onListItemClick(int which) {
        // Edit serializes the row's growth data to JSON with GsonUtil. It starts the input screen
        // with the baby id, add_growth false and that JSON, using request code 32, which differs
        // from the add code 31.
        if (which == 0) {
            if (GrowthViewActivity.getAdapter(activity) != null) {
                GrowthListItem item = (GrowthListItem)
                        GrowthViewActivity.getAdapter(activity).getItem(position);
                if (item != null && item.growthData != null) {
                    String data = GsonUtil.createGson().toJson(item.growthData);
                    // No screen starts if the adapter, item, growth data or JSON is missing or
                    // empty.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        Intent intent = new Intent(activity.getApplicationContext(),
                                GrowthInputActivity.class);
                        intent.putExtra("bid", GrowthViewActivity.getBabyId(activity));
                        intent.putExtra("add_growth", false);
                        intent.putExtra("growth_data", data);
                        activity.startActivityForResult(intent, 32);
                    }
                }
            }
        } else if (which == 1) {
            // Delete goes through a confirmation dialog built for the same position.
            GrowthViewActivity.openDeleteConfirmDialog(activity, position);
        }
    }
}
