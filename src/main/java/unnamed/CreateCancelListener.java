/*
 * Runs when the creation progress dialog is cancelled. It marks the page as updating so that
 * CreateBabyResultListener drops late replies, cancels the pending request in the baby manager,
 * then resets the stored request id to 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;

public class CreateCancelListener implements DialogInterface.OnCancelListener {
    final PgntBabyCreate page;

    public CreateCancelListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        page.dismissProgressDialog();
        PgntBabyCreate.setUpdating(page, true);
        // The cancel must read the id before the next line resets it.
        BTEngine.singleton().getBabyMgr().cancelRequest(PgntBabyCreate.getCreatedBabyId(page));
        PgntBabyCreate.setCreatedBabyId(page, 0);
    }
}
