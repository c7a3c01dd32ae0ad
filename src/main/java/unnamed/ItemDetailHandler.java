/*
 * Handler bound to the looper of the thread that creates it. On message 0, the code
 * ItemDetailCopyThread sends after copying, it hides the wait dialog, opens customization for the
 * current item and template id, and clears the load-thread reference. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailHandler extends Handler {
    final MallItemDetailActivity activity;

    public ItemDetailHandler(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void handleMessage(Message msg) {
         switch (msg.what) {
            case 0: {
                activity.hideWaitDialog();
                MallItemDetailActivity.callOpenCustomize(activity, MallItemDetailActivity.getNumIid(activity),
                        MallItemDetailActivity.getTemplateId(activity), false);
                MallItemDetailActivity.setLoadThread(activity, null);
                break;
            }
        }
    }

}
