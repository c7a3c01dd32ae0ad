/*
 * Response listener for clearing one kind of unread count: on a good reply it zeroes the Config
 * counter chosen by type, and afterResponse copies the type and baby id into the params bundle for
 * whoever handles the reply afterwards.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.MsgMgr;

/**
 * Once the server has reset an unread count, clears the same count in Config (for "relativeRecom"
 * only the baby's).
 */
public class MsgClearUnreadListener implements CloudCommand.OnResponseListener {
    final MsgMgr msgMgr;
    private final String type;
    private final long babyId;

    public MsgClearUnreadListener(MsgMgr msgMgr, String type, long babyId) {
        this.msgMgr = msgMgr;
        this.type = type;
        this.babyId = babyId;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
        // A failed reply or a null type leaves every counter alone; switching on a null String
        // would throw NullPointerException.
        if (!ErrorCode.isOK(result) || type == null) {
            return;
        }
        Config config = BTEngine.singleton().getConfig();
        switch (type) {
            case "notification":
                config.setUnreadNotiCount(0);
                break;
            case "news":
                config.setUnreadNewsCount(0);
                break;
            case "forum":
                config.setUnreadForumCount(0);
                break;
            case "mall":
                config.setUnreadMallCount(0);
                break;
            case "coupon":
                config.setUnreadMallCouponCount(0);
                break;
            case "library":
                config.setUnreadArtCommCount(0);
                break;
            case "relativeRecom":
                // Only the given baby's relative count is reset, so other babies keep theirs.
                config.resetUnreadRelativeCount(babyId);
                break;
            // An unknown type clears nothing but still reaches afterResponse.
            default:
                break;
        }
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
        // Added even when the reply failed, so the receiver can tell which counter the reply was
        // about.
        params.putString("type", type);
        params.putLong("bid", babyId);
    }
}
