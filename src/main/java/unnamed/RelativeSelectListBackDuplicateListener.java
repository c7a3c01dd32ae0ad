/*
 * Title-bar back handler for RelativeSelectListActivity that calls callFinishWithResult, the same
 * call made by that screen's separate back and cancel listeners.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RelativeSelectListBackDuplicateListener implements OnBackListener{

    final RelativeSelectListActivity activity;

    public RelativeSelectListBackDuplicateListener(final RelativeSelectListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBack(View v) {
        RelativeSelectListActivity.callFinishWithResult(this.activity);

    }

}
