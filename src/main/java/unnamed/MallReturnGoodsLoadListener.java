/*
 * Handles the reply to the return-goods screen's load request and sets up the screen from it. The
 * progress state is reset first, then replies whose requestId is zero or differs from the
 * activity's current one are dropped. Result code 14014 with error text turns the header text into
 * a notice with an icon, adds the seller's phone when known, and disables both inputs. A
 * successful reply carrying a reject shows the server tip and fills and locks the reason fields
 * from its stored JSON message. A failed reply shows its error text and an error popup unless the
 * activity is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallRejectReason;
import com.bravero.webser.mall.api.MallRejectRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.util.GsonUtil;

public class MallReturnGoodsLoadListener implements BTMessageLooper.OnMessageListener {
    final MallReturnGoodsActivity activity;

    public MallReturnGoodsLoadListener(MallReturnGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // A missing requestId reads as 0, and such a reply is always dropped: if the activity's id
        // is 0 it is rejected, and otherwise the ids differ.
        int requestId = msg.getData().getInt("requestId", 0);
        // The progress state is reset before the id check, so stale replies still clear it.
        MallReturnGoodsActivity.setProgressStateFrom(activity, 0);
        if (MallReturnGoodsActivity.getRequestId(activity) == 0 ||
                MallReturnGoodsActivity.getRequestId(activity) != requestId) {
            return;
        }

        MallRejectRes res = null;
        if (msg != null) {
            res = (MallRejectRes) msg.obj;
        }

        // Code 14014 is handled first; if getErrorInfo gives no text, handling falls through to
        // the success or failure branches below.
        if (res != null && res.getRc() == 14014) {
            if (MallReturnGoodsActivity.getTitleBar(activity) != null) {
                // The right tool is set to -1 before the message check, so this happens even when
                // the message turns out empty.
                MallReturnGoodsActivity.getTitleBar(activity).setRightTool(-1);
            }

            String message = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(message)) {
                MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(
                        MallReturnGoodsActivity.getOrderId(activity));

                String seller = "";
                if (order != null && order.getSeller() != null) {
                    // seller stays empty when the order is not cached or has no seller; a null or
                    // empty phone also skips the contact line.
                    seller = order.getSeller().getPhone();
                }
                if(!TextUtils.isEmpty(seller)){
                    // For example, the message "X" with phone P becomes "X", a blank line, then
                    // the contact string formatted with P.
                    message += "\n\n" + activity.getResources()
                            .getString(R.string.str_mall_contact_customer_service, seller);
                }

                // The margin here comes from a dimension resource, unlike the fixed 60-pixel
                // margin used for plain errors below.
                int margin = activity.getResources().getDimensionPixelSize(R.dimen.mall_tip_margin);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                MallReturnGoodsActivity.getHeaderText(activity).setLayoutParams(lp);
                MallReturnGoodsActivity.getHeaderText(activity).setText(message);
                MallReturnGoodsActivity.getHeaderText(activity).setCompoundDrawablePadding(
                        activity.getResources().getDimensionPixelSize(R.dimen.mall_tip_drawable_top_space));
                // Puts the drawable above the text, spaced by the padding set just before.
                MallReturnGoodsActivity.getHeaderText(activity).setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.mama_in_store_closed, 0, 0);
                if (MallReturnGoodsActivity.getReasonEdit(activity) != null) {
                    MallReturnGoodsActivity.getReasonEdit(activity).setEnabled(false);
                }
                if (MallReturnGoodsActivity.getRemarkEdit(activity) != null) {
                    MallReturnGoodsActivity.getRemarkEdit(activity).setEnabled(false);
                }
                // Returns so the branches below cannot overwrite the header set here.
                MallReturnGoodsActivity.setEmptyViewVisibleFrom(activity, true);
                return;
            }
        }

        if (MallReturnGoodsActivity.isMessageOK(msg)) {
            if (res != null && res.getReject() != null) {
                // The tip is stored on the activity before it is shown, so later reads of
                // getServerMsgTip return the same text.
                MallReturnGoodsActivity.setServerMsgTip(activity, activity.getMsgInfo(msg));
                MallReturnGoodsActivity.showTipFrom(activity, MallReturnGoodsActivity.getServerMsgTip(activity));

                String userMessage = res.getReject().getUserMessage();
                if (!TextUtils.isEmpty(userMessage)) {
                    MallRejectReason obj = null;
                    try {
                        // The user message is parsed back into a MallRejectReason, the same shape
                        // the confirm handler serializes; a parse error leaves obj null and the
                        // fields editable.
                        obj = GsonUtil.createGson().fromJson(userMessage, MallRejectReason.class);
                    } catch (Exception e) { }

                    if (obj != null) {
                        // 填充退货信息并禁用输入
                        MallReturnGoodsActivity.setClearButtonVisibleFrom(activity, false);
                        // Only non-empty parts are filled and locked, so an empty title leaves the
                        // remark field editable.
                        if (!TextUtils.isEmpty(obj.getTitle())) {
                            MallReturnGoodsActivity.getRemarkEdit(activity).setText(obj.getTitle());
                            MallReturnGoodsActivity.getReasonLayout(activity).setFocusable(false);
                            MallReturnGoodsActivity.getReasonLayout(activity).setClickable(false);
                            MallReturnGoodsActivity.getRemarkEdit(activity).setFocusable(false);
                            MallReturnGoodsActivity.getRemarkEdit(activity).setEnabled(false);
                        }

                        if (!TextUtils.isEmpty(obj.getDesc())) {
                            MallReturnGoodsActivity.getReasonEdit(activity).setText(obj.getDesc());
                            MallReturnGoodsActivity.getReasonEdit(activity).setFocusable(false);
                            MallReturnGoodsActivity.getReasonEdit(activity).setEnabled(false);
                        }
                    }
                    // The right tool is cleared whenever a user message exists, even if it failed
                    // to parse.
                    if (MallReturnGoodsActivity.getTitleBar(activity) != null) {
                        MallReturnGoodsActivity.getTitleBar(activity).setRightTool(-1);
                    }
                }
                // The empty view is hidden only when a reject is present; a successful reply
                // without one changes nothing here.
                MallReturnGoodsActivity.setEmptyViewVisibleFrom(activity, false);
            }
        } else {
            if (res != null && !TextUtils.isEmpty(res.getErrorInfo())) {
                MallReturnGoodsActivity.getHeaderText(activity).setText(res.getErrorInfo());

                // A fixed 60 pixels, not scaled by screen density.
                int margin = 60;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                MallReturnGoodsActivity.getHeaderText(activity).setLayoutParams(lp);
                MallReturnGoodsActivity.setEmptyViewVisibleFrom(activity, true);
            }

            if (MallReturnGoodsActivity.getTitleBar(activity) != null) {
                MallReturnGoodsActivity.getTitleBar(activity).setRightTool(-1);
            }
            // The popup is skipped while paused, but the header and title bar are still updated.
            if (!MallReturnGoodsActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
