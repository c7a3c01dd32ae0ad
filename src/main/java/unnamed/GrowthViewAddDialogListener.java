/*
 * Positive-button handler that opens the growth input screen in add mode for the current baby id
 * with request code 31. The negative button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class GrowthViewAddDialogListener implements OnDlgClickListener {
    final GrowthViewActivity activity;

    public GrowthViewAddDialogListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(activity, GrowthInputActivity.class);
        intent.putExtra("bid", GrowthViewActivity.getBabyId(activity));
        intent.putExtra("add_growth", true);
        // Same extras and request code as GrowthViewAddListener, so both reach the same result
        // handling.
        activity.startActivityForResult(intent, 31);
    }

    @Override
    public void onNegativeClick() {
    }
}
