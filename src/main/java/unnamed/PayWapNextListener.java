/*
 * Title-bar next button on the web-payment screen. It asks the mall manager for the trade's
 * current info, stores the returned request id and shows a wait dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallPayWapAvtivity;

public class PayWapNextListener  implements TitleBar.OnNextListener{
    final MallPayWapAvtivity activity;

    public PayWapNextListener(MallPayWapAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View v) {
        // A nonzero request id means a query is still pending, so repeated taps send no duplicate
        // request until the id is reset to 0.
        if (MallPayWapAvtivity.getRequestId(activity) == 0) {
            MallPayWapAvtivity.setRequestId(activity,
                    BTEngine.singleton().getMallMgr()
                            .requestTradeInfo(MallPayWapAvtivity.getTradeId(activity)));
            activity.showWaitDialog();
        }
    }
}
