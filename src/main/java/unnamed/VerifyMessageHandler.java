/*
 * Handles the verify reply on the login screen by looking for a baby in the engine's list whose
 * nickname equals the pending user. A match shows a success tip, clears the logout flag,
 * unregisters the activity's message listener and goes to the main screen. Each uncancelled
 * successful reply logs whether a match was found. State and request id are reset on every reply.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message handler for verification response.
 */
public class VerifyMessageHandler implements BTMessageLooper.OnMessageListener {
    final LoginActivity activity;

    public VerifyMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        boolean hasSuchUser = false;
        // A cancelled request skips matching and logging. hasSuchUser stays false, but the final
        // invalid-name tip is also suppressed.
        if (LoginActivity.isMessageOK(msg) && !activity.mVerifyRequest.cancelled) {
            List<BabyData> babyDataList = BTEngine.singleton().getBabyMgr().getBabyList();
            if (babyDataList != null && babyDataList.size() > 0) {
                for (int i = 0; i < babyDataList.size(); i++) {
                    BabyData baby = babyDataList.get(i);
                    if (baby != null) {
                        String childName = baby.getNickName();
                        // The comparison is exact and case-sensitive, and null entries or
                        // nicknames are skipped; for example, pending user "Amy" does not match
                        // nickname "amy".
                        if (childName != null && childName.equals(LoginActivity.getPendingUser(activity))) {
                            hasSuchUser = true;
                            CommonUI.showTipInfo(activity, R.string.str_validate_ok);
                            BTEngine.singleton().getConfig().setLogout(false);
                            BTEngine.singleton().getMessageLooper().unregisterReceiver(LoginActivity.getMessageListener(activity));
                            LoginActivity.accessGotoMain(activity);
                            // Stops at the first match, so the main screen is opened once even if
                            // several babies share the name.
                            break;
                        }
                    }
                }
            }
            Map<String, String> logMap = new HashMap<String, String>();
            if (hasSuchUser) {
                logMap.put("Result", "successful");
            } else {
                logMap.put("Result", "fail");
            }
            Flurry.logEvent("Launcher with validate", logMap);
        }
        activity.mState = 0;
        activity.mVerifyRequest.requestId = 0;
        // The invalid-name tip appears for a failed or unmatched reply, but never after a cancel.
        if (!hasSuchUser && !activity.mVerifyRequest.cancelled) {
            CommonUI.showTipInfo(activity, R.string.str_invalid_babyname);
        }
    }
}
