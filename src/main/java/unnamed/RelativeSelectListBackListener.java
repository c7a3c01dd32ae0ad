/*
 * Title-bar back handler for RelativeSelectListActivity that delegates to callFinishWithResult, so
 * backing out takes the same finish path as the cancel button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RelativeSelectListBackListener implements OnBackListener{

    RelativeSelectListActivity activity;

    public RelativeSelectListBackListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        RelativeSelectListActivity.callFinishWithResult(this.activity);

    }

}
