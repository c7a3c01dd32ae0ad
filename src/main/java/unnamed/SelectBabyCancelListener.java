/*
 * On title bar cancel, returns RESULT_OK rather than RESULT_CANCELED, with the extra "is_cancel"
 * set to true, so the caller must check that extra to detect a cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.SelectBabyActivity;
import com.dw.btime.shopping.TitleBar;

public class SelectBabyCancelListener implements TitleBar.OnCancelListener {
    final SelectBabyActivity activity;

    public SelectBabyCancelListener(SelectBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        Intent intent = new Intent();
        intent.putExtra("is_cancel", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
