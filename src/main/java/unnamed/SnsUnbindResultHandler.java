/*
 * Handles an SNS unbind result for AccountInfo. It dismisses the progress dialog first. On success
 * it clears the stored account in the engine Config for sns_type 2 (QQ) or 1 (Sina) and queues the
 * change of the matching status label to unbound on the UI thread. Failures show the error code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;

public class SnsUnbindResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    public SnsUnbindResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        AccountInfo.invokeDismissProgress(accountInfo);

        // A missing sns_type gives -1, which matches neither network, so a success then does
        // nothing.
        int snsType = msg.getData().getInt("sns_type", -1);
        if(AccountInfo.isMessageOK(msg)) {

            Config config = BTEngine.singleton().getConfig();
            if (snsType == 2){
                // Config is cleared before the label update is queued.
                config.setQQAccount(null);
                accountInfo.runOnUiThread(new QQUnbindTextUpdater(this));
            } else if (snsType == 1){
                config.setSinaAccount(null);
                accountInfo.runOnUiThread(new SinaUnbindTextUpdater(this));
            }
        } else {
            CommonUI.showError(accountInfo, msg.arg1);
        }
    }

}
