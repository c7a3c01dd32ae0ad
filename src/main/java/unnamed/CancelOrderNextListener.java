/*
 * Title-bar next-button handler for the order detail screen. A tap opens the activity's
 * cancel-order dialog for the order whose id is currently held in mCurOid.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class CancelOrderNextListener  implements TitleBar.OnNextListener{
    final MallOrderDetailListActivity activity;

    public CancelOrderNextListener(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View v) {
        activity.showCancelOrderDialog(activity.mCurOid);
    }
}
