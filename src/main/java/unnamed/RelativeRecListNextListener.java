/*
 * Title-bar next handler that only asks RelativeRecListActivity to show its clean confirmation
 * through showCleanConfirm, passing no view or state along.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.TitleBar.OnNextListener;

public class RelativeRecListNextListener implements OnNextListener{

    RelativeRecListActivity activity;

    public RelativeRecListNextListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View v) {
        RelativeRecListActivity.showCleanConfirm(this.activity);
    }

}
