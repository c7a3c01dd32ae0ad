/*
 * Confirms removal of the current user's relation to the page's baby. The positive button asks the
 * baby manager to remove it, shows a progress dialog while the request runs and logs a delete
 * event. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

public class BabyDeleteDialogListener implements
        BTDialog.OnDlgClickListener {
    final PgntBabyCreate page;

    public BabyDeleteDialogListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onPositiveClick() {
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        long uid = BTEngine.singleton().getUserMgr().getUID();
        // The baby id is read from the page at click time, so it is whichever baby the page holds
        // then.
        mgr.removeRelative(PgntBabyCreate.getBabyId(page), uid);
        page.showProgressDialog();
        Map<String, String> ctParam = new HashMap<>();
        ctParam.put("Guardian", "YES");
        Flurry.logEvent("Delete baby", ctParam);
    }

    @Override
    public void onNegativeClick() {
    }
}
