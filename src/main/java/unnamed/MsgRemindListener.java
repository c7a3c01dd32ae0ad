/*
 * Response listener for the remind request: each count field the RemindRes carries is passed to
 * its Config setter, a null field meaning unchanged. The relative recommendation counts arrive as
 * a JSON string and are parsed with Gson into a list before they are stored. afterResponse passes
 * the request type on through params.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.remind.api.RemindRes;
import com.bravero.webser.remind.api.UnreadRelativeRecommend;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Stores the unread counts of a remind reply in Config (the badges read them from there), with the
 * module switches and flags the server sends along. Counts the reply leaves out stay as they were.
 */
public class MsgRemindListener implements CloudCommand.OnResponseListener {
    final MsgMgr msgMgr;
    private final String type;

    public MsgRemindListener(MsgMgr msgMgr, String type) {
        this.msgMgr = msgMgr;
        this.type = type;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
        // A failed reply or another payload type changes no setting.
        if (!ErrorCode.isOK(result) || !(data instanceof RemindRes)) {
            return;
        }
        RemindRes res = (RemindRes) data;
        Config config = BTEngine.singleton().getConfig();
        if (res.getNotification() != null) {
            config.setUnreadNotiCount(res.getNotification());
        }
        if (res.getNews() != null) {
            config.setUnreadNewsCount(res.getNews());
        }
        if (res.getForum() != null) {
            config.setUnreadForumCount(res.getForum());
        }
        if (res.getMall() != null) {
            config.setUnreadMallCount(res.getMall());
        }
        if (res.getCoupon() != null) {
            config.setUnreadMallCouponCount(res.getCoupon());
        }
        if (res.getLibrary() != null) {
            config.setUnreadArtCommCount(res.getLibrary());
        }
        // TextUtils.isEmpty covers both null and an empty string, so neither reaches the parser.
        if (!TextUtils.isEmpty(res.getRelativeRecom())) {
            try {
                ArrayList<UnreadRelativeRecommend> list = GsonUtil.createGson().fromJson(res.getRelativeRecom(),
                        new TypeToken<ArrayList<UnreadRelativeRecommend>>() { }.getType());
                config.setUnreadRelativeCount(list);
            } catch (Exception e) {
                // counts the app cannot read are left as they were
            }
        }
        // Switches and flags follow the same null-means-unchanged rule as the counts.
        if (res.getModSwitch() != null) {
            config.setModuleSwitch(res.getModSwitch());
        }
        if (res.getModFlag() != null) {
            config.setModuleFlag(res.getModFlag());
        }
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
        // Stored even when onResponse returned early, so the receiver always knows which type was
        // asked for.
        params.putString("type", type);
    }
}
