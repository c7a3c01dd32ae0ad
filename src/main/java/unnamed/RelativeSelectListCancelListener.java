/*
 * Title-bar cancel handler for RelativeSelectListActivity; cancelling ends the screen through
 * callFinishWithResult, just as back does, rather than through a plain finish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class RelativeSelectListCancelListener implements OnCancelListener {

    final RelativeSelectListActivity activity;

    public RelativeSelectListCancelListener(final RelativeSelectListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(View v) {
        RelativeSelectListActivity.callFinishWithResult(this.activity);
    }

}
