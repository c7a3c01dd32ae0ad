/*
 * Handles the reject-data reply for the return goods list screen and decides which of its panels
 * show. The loading state is reset first, then replies whose requestId is zero or differs from the
 * activity's current one are dropped. Code 14014 with error text hides the bottom bar and shows a
 * notice in the empty view, with the seller's phone when known. A successful reply stores the
 * reject: without a rid it opens the editable goods list, and with one it shows a read-only reason
 * panel filled from the stored JSON message. Every reply past those checks ends by updating the
 * next button and loading the reject data.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallRejectReason;
import com.bravero.webser.mall.api.MallRejectRes;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity;
import com.dw.btime.shopping.util.GsonUtil;

public class RejectGoodListMessageListener implements BTMessageLooper.OnMessageListener {
    final MallRejectGoodListActivity activity;

    public RejectGoodListMessageListener(MallRejectGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        MallRejectGoodListActivity activity = this.activity;
        // Set to true only on the path with no rid, then handed to updateNextButtonFrom at the
        // end.
        boolean reLoad = false;
        int requestId = msg.getData().getInt("requestId", 0);

        // The state is reset before the id check, so stale replies still clear the loading state.
        activity.setState(0, false, false);
        // A missing requestId reads as 0 and is always dropped, either because the activity's id
        // is 0 or because the two differ.
        if (MallRejectGoodListActivity.getRequestId(activity) == 0 ||
                MallRejectGoodListActivity.getRequestId(activity) != requestId) {
            return;
        }

        // data may be null; the checks below then skip straight to the final two calls.
        MallRejectRes data = (MallRejectRes) msg.obj;

        // If getErrorInfo gives no text, this case continues into the normal handling below.
        if (data != null && data.getRc() == 14014) {
            MallRejectGoodListActivity.setBottomBarVisibleFrom(activity, false);
            String message = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(message)) {
                MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(
                        MallRejectGoodListActivity.getOrderId(activity));

                String seller = "";
                if (order != null && order.getSeller() != null) {
                    seller = order.getSeller().getPhone();
                }
                // For example, the message "X" with phone P becomes "X", a blank line, then the
                // contact string formatted with P.
                if (!TextUtils.isEmpty(seller)) {
                    message += "\n\n" + activity.getResources()
                            .getString(R.string.str_mall_contact_customer_service, seller);
                }

                // The margin comes from a dimension resource, unlike the fixed 60 pixels used for
                // plain errors below.
                int margin = activity.getResources().getDimensionPixelSize(R.dimen.mall_tip_margin);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                MallRejectGoodListActivity.getEmptyText(activity).setLayoutParams(lp);
                MallRejectGoodListActivity.getEmptyText(activity).setText(message);
                MallRejectGoodListActivity.getEmptyText(activity).setCompoundDrawablePadding(
                        activity.getResources().getDimensionPixelSize(R.dimen.mall_tip_drawable_top_space));
                MallRejectGoodListActivity.getEmptyText(activity).setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.mama_in_store_closed, 0, 0);
                // The edits are null-checked here, unlike the path with a rid, which inflates the
                // reason panel before using them.
                if (MallRejectGoodListActivity.getReasonEdit(activity) != null) {
                    MallRejectGoodListActivity.getReasonEdit(activity).setEnabled(false);
                }
                if (MallRejectGoodListActivity.getRemarkEdit(activity) != null) {
                    MallRejectGoodListActivity.getRemarkEdit(activity).setEnabled(false);
                }
                MallRejectGoodListActivity.setEmptyViewVisibleFrom(activity, true);
                // Returns before the final button update and data load, so this notice stays as
                // shown.
                return;
            }
        }

        if (data != null) {
            // The tip is stored for any non-null reply, successful or not; the adapter's tip rows
            // read it through getServerMsgTip.
            MallRejectGoodListActivity.setServerMsgTip(activity, activity.getMsgInfo(msg));
            if (MallRejectGoodListActivity.isMessageOK(msg)) {
                // This may store null, in which case the check below skips both panel setups.
                MallRejectGoodListActivity.setRejectData(activity, data.getReject());

                // 退货单未审核，可直接编辑
                if (MallRejectGoodListActivity.getRejectData(activity) != null) {
                    if (MallRejectGoodListActivity.getRejectData(activity).getRid() == null) {
                        MallRejectGoodListActivity.setListVisibleFrom(activity, true);
                        MallRejectGoodListActivity.setBottomBarVisibleFrom(activity, true);
                        MallRejectGoodListActivity.setReasonPanelVisibleFrom(activity, false);
                        // The only place reLoad is set.
                        reLoad = true;
                    }
                    // 退货单已经审核，不可编辑，只显示
                    else {
                        MallRejectGoodListActivity.getTitleBar(activity).setTitle(R.string.str_mall_reject_audit_title);
                        // The panel is inflated before its edits are used below without null
                        // checks.
                        MallRejectGoodListActivity.inflateReasonPanelFrom(activity);

                        MallRejectGoodListActivity.setEmptyViewVisibleFrom(activity, false);
                        MallRejectGoodListActivity.setListVisibleFrom(activity, false);
                        MallRejectGoodListActivity.setBottomBarVisibleFrom(activity, false);
                        MallRejectGoodListActivity.setReasonPanelVisibleFrom(activity, true);
                        MallRejectGoodListActivity.showTipFrom(activity, MallRejectGoodListActivity.getServerMsgTip(activity));

                        MallRejectReason obj = null;
                        try {
                            // A null or malformed user message leaves obj null, and the panel
                            // shows with its fields unchanged.
                            obj = GsonUtil.createGson().fromJson(
                                    MallRejectGoodListActivity.getRejectData(activity).getUserMessage(),
                                    MallRejectReason.class);
                        } catch (Exception e) {}

                        if (obj != null) {
                            // Each part is filled and locked only if it is non-empty.
                            if (!TextUtils.isEmpty(obj.getTitle())) {
                                MallRejectGoodListActivity.getRemarkEdit(activity).setText(obj.getTitle());
                                MallRejectGoodListActivity.getRemarkEdit(activity).setFocusable(false);
                                MallRejectGoodListActivity.getRemarkEdit(activity).setEnabled(false);
                            }

                            if (!TextUtils.isEmpty(obj.getDesc())) {
                                MallRejectGoodListActivity.getReasonEdit(activity).setText(obj.getDesc());
                                MallRejectGoodListActivity.getReasonEdit(activity).setFocusable(false);
                                MallRejectGoodListActivity.getReasonEdit(activity).setEnabled(false);
                            }
                        }
                    }
                }
            } else {
                // A failed reply with error text shows it in the empty view with fixed 60-pixel
                // side margins; without text the view is left as it is.
                if (!TextUtils.isEmpty(data.getErrorInfo())) {
                    MallRejectGoodListActivity.getEmptyText(activity).setText(data.getErrorInfo());

                    int margin = 60;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(margin, 0, margin, 0);
                    MallRejectGoodListActivity.getEmptyText(activity).setLayoutParams(lp);
                    MallRejectGoodListActivity.setEmptyViewVisibleFrom(activity, true);
                }
            }
        }
        // Reached by every reply that passes the id check and the notice return, including
        // failures and null data.
        MallRejectGoodListActivity.updateNextButtonFrom(activity, reLoad);
        MallRejectGoodListActivity.loadRejectDataFrom(activity);
    }
}
