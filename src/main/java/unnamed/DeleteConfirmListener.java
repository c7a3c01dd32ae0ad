/*
 * Dialog handler that, on confirmation, passes the activity's original care record to the
 * pregnancy manager of the BTEngine singleton for deletion. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class DeleteConfirmListener implements OnDlgClickListener {

    final PgntPrenatalCareAdd activity;

    public DeleteConfirmListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onPositiveClick() {
        BTEngine.singleton().getPregnantMgr().deleteCareData(PgntPrenatalCareAdd.getOriginalData(this.activity));
    }

    public void onNegativeClick() {
    }
}
