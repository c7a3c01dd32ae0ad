/*
 * Handles the reply to a trade creation request made from an order screen and starts payment
 * according to the returned pay type. Type 2 opens a pay URL through startPay. Type 1 builds an
 * Alipay URL and launches the web pay activity. Type 20 requests a free payment and waits for its
 * result. Replies for other requests are ignored. Failures run a confirm dialog for code 14060, or
 * otherwise show an error unless the activity is paused.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradePayInfo;
import com.bravero.webser.mall.api.MallTradeRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallOrderBaseActivity;
import com.dw.btime.shopping.mall.MallPayWapAvtivity;

public class MallOrderPayHandler implements BTMessageLooper.OnMessageListener {
    final MallOrderBaseActivity activity;

    public MallOrderPayHandler(MallOrderBaseActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        MallTrade trade = null;
        // The wait dialog closes before the request id check, so even a reply for another request
        // dismisses it.
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        long orderId = bundle.getLong("item_id", 0);
        int requestId = bundle.getInt("requestId", 0);
        // Only the reply for the latest add-trade request is handled; a zero request id never
        // matches.
        if (activity.getAddTradeRequestId() == requestId && requestId != 0) {
            long tradeId = 0;
            if (MallOrderBaseActivity.isMessageOK(msg)) {
                // Records that the order exists in the cloud and stores the server's message text
                // before any payment starts.
                MallOrderBaseActivity.setHasOrderInCloud(activity, true);
                MallOrderBaseActivity.setServerMsgTip(activity, MallOrderBaseActivity.resolveMsgInfo(activity, msg));
                MallTradeRes tradeRes = (MallTradeRes) msg.obj;
                MallTradePayInfo payInfo = null;
                if (tradeRes != null) {
                    payInfo = tradeRes.getPayInfo();
                    trade = tradeRes.getTrade();
                    if (trade != null) {
                        if (trade.getTid() != null) {
                            // tradeId stays 0 when the response, the trade or its tid is missing.
                            tradeId = trade.getTid().longValue();
                        }
                    }
                }
                if (!(payInfo == null || payInfo.getType() == null)) {
                    if (payInfo.getType().intValue() == 2) {
                        // An empty pay URL ends handling without starting payment.
                        if (TextUtils.isEmpty(payInfo.getUrl())) {
                            return;
                        }
                        MallOrderBaseActivity.startPay(activity, orderId, tradeId, payInfo.getUrl(), 6);
                        return;
                    } else if (payInfo.getType().intValue() == 1) {
                        if (trade == null) {
                            return;
                        }
                        String url = MallOrderBaseActivity.getTradeAlipayUrl(activity, trade);
                        if (!TextUtils.isEmpty(url)) {
                            // The result comes back under request code 106. The extras carry the
                            // URL, trade id, confirm flag and order id.
                            Intent alipayIntent = new Intent(activity, MallPayWapAvtivity.class);
                            alipayIntent.putExtra("webview_url", url);
                            alipayIntent.putExtra("id", trade.getTid());
                            alipayIntent.putExtra("mall_from_order_confirm", activity.isConfirm());
                            alipayIntent.putExtra("mall_order_id", orderId);
                            activity.startActivityForResult(alipayIntent, 106);
                            return;
                        }
                        return;
                    } else if (payInfo.getType().intValue() == 20) {
                        long cloudId = 0;
                        if (trade != null) {
                            if (trade.getTid() != null) {
                                cloudId = trade.getTid().longValue();
                            }
                        }
                        if (cloudId > 0) {
                            // The free-pay request id is saved in mPayRequestId, so
                            // MallOrderPayResultHandler accepts only its reply. No request is made
                            // without a positive trade id.
                            activity.mPayRequestId = BTEngine.singleton().getMallMgr().payFreeTrade(cloudId, orderId);
                            activity.showWaitDialog();
                        }
                    }
                }
            } else if (msg.arg1 == 14060) {
                // Error code 14060 opens the confirm dialog instead of an error message, even
                // while the activity is paused.
                MallOrderBaseActivity.runConfirmDialog(activity);
            } else if (!activity.mPause) {
                // Server error text is preferred over the numeric code in arg1.
                if (TextUtils.isEmpty(MallOrderBaseActivity.resolveErrorInfo(activity, msg))) {
                    CommonUI.showError(activity, msg.arg1);
                } else {
                    CommonUI.showError(activity, MallOrderBaseActivity.resolveErrorInfo(activity, msg));
                }
            }
        }
    }
}
