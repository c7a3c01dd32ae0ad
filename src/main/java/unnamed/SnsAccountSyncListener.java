/*
 * Brings the config's linked social accounts into line with the server list. For each entry of
 * type 2 it updates or creates the QQ account in the config, and for each entry of type 1 it does
 * the same for the Sina account, copying uid, token and screen name. Any account kind absent from
 * a non-empty list is removed from the config, and an empty or null list removes both. Work
 * happens only in afterResponse on success.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.SnsAccount;
import com.bravero.webser.user.api.SnsAccountListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.UserMgr;

import java.util.List;

public class SnsAccountSyncListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public SnsAccountSyncListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            SnsAccountListRes resp = (SnsAccountListRes) billingResult;
            if (resp != null) {
                List<SnsAccount> accounts = resp.getList();
                Config config = BTEngine.singleton().getConfig();
                // A null or empty list counts as no bound accounts and goes to the else branch,
                // which removes both.
                if (accounts != null && accounts.size() > 0) {
                    boolean qqFound = false;
                    boolean sinaFound = false;
                    SnsAccount account;
                    for (int i = 0; i < accounts.size(); i++) {
                        account = accounts.get(i);
                        // Entries with no type are skipped and count as neither kind, so a list
                        // holding only such entries still removes both accounts.
                        if (account == null || account.getSnsType() == null) {
                            continue;
                        }
                        // sns type 2: QQ, 1: Sina
                        if (account.getSnsType() == 2) {
                            // Reuses the stored QQ account when there is one and overwrites only
                            // its openId, token and screen name, keeping any other fields it
                            // already holds.
                            QQAccount qqAccount = config.getQQAccount();
                            if (qqAccount == null) {
                                qqAccount = new QQAccount();
                            }
                            qqAccount.setOpenId(account.getSnsUid());
                            qqAccount.setToken(account.getSnsToken());
                            qqAccount.setScreenName(account.getScreenName());
                            config.setQQAccount(qqAccount);
                            qqFound = true;
                        } else if (account.getSnsType() == 1) {
                            // Same update as for QQ; if the list has two entries of one type, the
                            // later one wins because each overwrites the same config object.
                            SinaAccount sinaAccount = config.getSinaAccount();
                            if (sinaAccount == null) {
                                sinaAccount = new SinaAccount();
                            }
                            sinaAccount.setSnsUid(account.getSnsUid());
                            sinaAccount.setToken(account.getSnsToken());
                            sinaAccount.setScreenName(account.getScreenName());
                            config.setSinaAccount(sinaAccount);
                            sinaFound = true;
                        }
                    }

                    // After the loop, an account type not found in the list is removed from the
                    // config.
                    if (!qqFound && config.getQQAccount() != null) {
                        config.setQQAccount(null);
                    }
                    if (!sinaFound && config.getSinaAccount() != null) {
                        config.setSinaAccount(null);
                    }
                } else {
                    // An empty or missing list means no social accounts are bound, so both are
                    // removed.
                    config.setQQAccount(null);
                    config.setSinaAccount(null);
                }
            }
        }
    }

}
