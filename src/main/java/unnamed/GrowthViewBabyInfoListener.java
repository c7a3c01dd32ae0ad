/*
 * Positive-button handler that opens BabyInfoActivity for the current baby id with request code
 * 23, so the reply returns to the growth view screen. The negative button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class GrowthViewBabyInfoListener implements OnDlgClickListener {
    final GrowthViewActivity activity;

    public GrowthViewBabyInfoListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(activity, BabyInfoActivity.class);
        intent.putExtra("bid", GrowthViewActivity.getBabyId(activity));
        activity.startActivityForResult(intent, 23);
    }

    @Override
    public void onNegativeClick() {
    }
}
