/*
 * Handles the order-detail reply that is fetched before commenting. The wait dialog is hidden
 * first on every path. A good reply is stored and rendered, and then the order is checked to see
 * whether it may be commented on. A bad reply is reported as an error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;
import com.dw.btime.shopping.mall.MallUtils;

public class OrderDetailCommentHandler  implements BTMessageLooper.OnMessageListener{
    final MallOrderDetailListActivity activity;

    public OrderDetailCommentHandler(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();

        Bundle bundle = msg.getData();
        // A missing key means false, so only a request that set isdetail to true goes on to open
        // the comment screen.
        boolean isdetail = bundle.getBoolean("isdetail", false);

        if (activity.isMessageOK(msg)) {
            MallOrderDetailListActivity.setOrderDetail(activity,
                    MallOrderDetailListActivity.parseOrderDetail(activity, msg));
            activity.initDta();
            activity.updateList();
            MallOrderDetailListActivity.onOrderDetailUpdated(activity);

            // The order is read back from the mall manager by mCurOid after the refresh. When
            // commenting is allowed but isdetail is false, nothing more happens.
            if(MallUtils.allowComment(BTEngine.singleton()
                    .getMallMgr().getMallOrder(activity.mCurOid))){
                if (isdetail) {
                    activity.toCommentGood(activity.mCurOid);
                }
            } else {
                CommonUI.showTipInfo(activity, activity.getResources().
                                    getString(R.string.str_comment_notimelyerror) +
                                    activity.getResources().
                                    getString(R.string.str_comment_hourerror));
            }
        } else {
            // Errors are shown only while the activity is not paused. A server-supplied message
            // takes priority over the generic message for the arg1 code.
            if (!activity.mPause) {
                if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                    CommonUI.showError(activity,
                            activity.getErrorInfo(msg));
                } else {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
