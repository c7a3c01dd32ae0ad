/*
 * Handles the reply to a logistics request for an order activity. Replies whose request id is 0 or
 * differs from the activity's current logistics request id are dropped. On success it shows any
 * server tip and, if the reply carries a non-empty logistics url, opens MallLogisticsActivity with
 * that url in the webview_url extra. On failure, only while the activity is not paused, it shows
 * the server's error text, or a fixed load-failed string when that text is empty.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallLogistics;
import com.bravero.webser.mall.api.MallLogisticsRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallLogisticsActivity;
import com.dw.btime.shopping.mall.MallOrderBaseActivity;

public class LogisticsMessageListener implements BTMessageLooper.OnMessageListener {
    final MallOrderBaseActivity activity;

    public LogisticsMessageListener(MallOrderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Runs before the id check, so the wait dialog is hidden even for replies that are then
        // ignored.
        activity.hideWaitDialog();

        Bundle bundle = msg.getData();
        // A message without the requestId key reads as 0, which the next check rejects.
        int requestId = bundle.getInt("requestId", 0);
        if (activity.getLogisticsRequestId() != requestId || requestId == 0) {
            return;
        }
        if (MallOrderBaseActivity.isMessageOK(msg)) {
            MallOrderBaseActivity.setServerMsgTip(activity, MallOrderBaseActivity.resolveMsgInfo(activity, msg));
            MallLogisticsRes res = (MallLogisticsRes) msg.obj;
            if (res != null) {
                MallLogistics logistics = res.getData();
                if (logistics != null && !TextUtils.isEmpty(logistics.getUrl())) {
                    Intent intent = new Intent(activity, MallLogisticsActivity.class);
                    intent.putExtra("webview_url", logistics.getUrl());
                    activity.startActivity(intent);
                }
            }
        } else if (!activity.mPause) {
            if (!TextUtils.isEmpty(MallOrderBaseActivity.resolveErrorInfo(activity, msg)))
                CommonUI.showError(activity, MallOrderBaseActivity.resolveErrorInfo(activity, msg));
            else
                CommonUI.showError(activity, activity.getResources().getString(R.string.mall_logistics_load_failed));
        }
    }
}
