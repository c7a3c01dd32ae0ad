/*
 * Handles the reply to the request for logistics companies on the apply-info entry screen. The
 * progress indicator is hidden first, whatever the outcome. A successful reply stores the company
 * list in the activity, removes empty entries and hides the empty view. A failed reply shows the
 * empty view.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.afterSale.LogisticsCompanyRes;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterLogisticsListener implements OnMessageListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterLogisticsListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onMessage(Message msg) {
        MallApplyInfoEnterActivity.showProgress(this.activity, false);
        if (MallApplyInfoEnterActivity.isMessageOK(msg)) {
            LogisticsCompanyRes logisticsCompanyRes = (LogisticsCompanyRes) msg.obj;
            // A successful message that carries no result object skips the list update but still
            // hides the empty view.
            if (logisticsCompanyRes != null) {
                MallApplyInfoEnterActivity.setCompanies(this.activity, logisticsCompanyRes.getLogisticsCompanies());
                // clearEmptyCompanies runs after setCompanies, so it works on the list that was
                // just stored.
                MallApplyInfoEnterActivity.clearEmptyCompanies(this.activity);
            }
            MallApplyInfoEnterActivity.showEmptyView(this.activity, false, false);
            return;
        }
        // Both flags are true only on this failure path; the success path passes false, false.
        MallApplyInfoEnterActivity.showEmptyView(this.activity, true, true);
    }
}
