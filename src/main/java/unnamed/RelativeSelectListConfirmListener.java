/*
 * Title-bar confirm handler for RelativeSelectListActivity that calls callSubmitSelection; it
 * passes no data itself, so what gets submitted comes from the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar.OnConfirmListener;

public class RelativeSelectListConfirmListener implements OnConfirmListener {

    final RelativeSelectListActivity activity;

    public RelativeSelectListConfirmListener(final RelativeSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        RelativeSelectListActivity.callSubmitSelection(this.activity);

    }

}
