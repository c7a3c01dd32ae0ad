/*
 * Handles an SNS bind result for AccountInfo. The progress dialog is dismissed first, and the
 * bundle's sns_type picks the network: 2 for QQ and 1 for Sina, the same codes
 * DialogChoiceListener passes. On success the matching status label is set on the UI thread. When
 * the Utils state for that network is 1, the stored account's token, expiry, auth time and id are
 * also copied into a new auth-info object saved in the engine Config. On failure the stored
 * account for that network is cleared and the error code is shown.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.QQAuthInfo;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.dw.btime.shopping.util.Utils;

public class SnsAuthResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    public SnsAuthResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        AccountInfo.invokeDismissProgress(accountInfo);
        // A missing sns_type gives -1, which matches neither branch: success then changes nothing,
        // and failure only shows the error.
        int snsType = msg.getData().getInt("sns_type", -1);
        Config config = BTEngine.singleton().getConfig();
        if(AccountInfo.isMessageOK(msg)) {

            if (snsType == 2){
                // runOnUiThread lets the label change happen on the UI thread whatever thread
                // delivers this message.
                accountInfo.runOnUiThread(new QQBindTextUpdater(this));
                // copy the account's auth data into the config
                if (Utils.getTencentState() == 1) {
                    QQAccount atwa = config.getQQAccount();
                    // Nothing is copied when Config holds no QQ account.
                    if (null != atwa) {
                        QQAuthInfo qqAuthInfo = new QQAuthInfo();
                        qqAuthInfo.setToken(atwa.getToken());
                        qqAuthInfo.setExpires(atwa.getExpires());
                        qqAuthInfo.setAuthTime(atwa.getAuthTime());
                        qqAuthInfo.setOpenId(atwa.getOpenId());
                        config.setQQAuthInfo(qqAuthInfo);
                    }
                }
            } else if (snsType == 1){
                accountInfo.runOnUiThread(new SinaBindTextUpdater(this));
                if (Utils.getSinaState() == 1) {
                    SinaAccount atwa = config.getSinaAccount();
                    // Nothing is copied when Config holds no Sina account.
                    if (null != atwa) {
                        SinaAuthInfo sConfig = new SinaAuthInfo();
                        sConfig.setToken(atwa.getToken());
                        sConfig.setExpires(atwa.getExpires());
                        sConfig.setAuthTime(atwa.getAuthTime());
                        sConfig.setSnsUid(atwa.getSnsUid());
                        config.setSinaAuthInfo(sConfig);
                    }
                }
            }
        } else {
            //设置授权错误
            if (snsType == 2) {
                // Only the account of the failed network is cleared.
                config.setQQAccount(null);
            } else if (snsType == 1) {
                config.setSinaAccount(null);
            }
            // Shown for every failure, including one with an unknown sns_type.
            CommonUI.showError(accountInfo, msg.arg1);
        }
    }

}
