/*
 * Handles a save reply on the create page. The progress dialog goes away first. Success returns
 * RESULT_OK to the caller and closes the page; a failure shows the page's error text for the
 * message when there is one, falling back to the code in arg1.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class SaveResultListener implements BTMessageLooper.OnMessageListener {
    final PgntBabyCreate page;

    public SaveResultListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        page.dismissProgressDialog();
        if (PgntBabyCreate.isMessageOK(msg)) {
            page.setResult(Activity.RESULT_OK);
            page.finish();
        } else if (!TextUtils.isEmpty(PgntBabyCreate.errorInfoOf(page, msg))) {
            CommonUI.showError(page, PgntBabyCreate.errorInfoOf(page, msg));
        } else {
            CommonUI.showError(page, msg.arg1);
        }
    }
}
