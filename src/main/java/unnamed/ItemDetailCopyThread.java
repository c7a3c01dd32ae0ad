/*
 * Background thread that asks the mall manager to copy image pages for the activity's item id and
 * template id, then sends message 0 to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailCopyThread extends Thread {
    final MallItemDetailActivity activity;

    public ItemDetailCopyThread(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void run() {
        BTEngine.singleton().getMallMgr().copyImgPageToRetPage(MallItemDetailActivity.getNumIid(activity),
                MallItemDetailActivity.getTemplateId(activity));
        Message msg;
        // With no handler no message is sent, but the load-thread reference is still cleared
        // below.
        if (MallItemDetailActivity.getHandler(activity) != null) {
            msg = MallItemDetailActivity.getHandler(activity).obtainMessage(0);
            MallItemDetailActivity.getHandler(activity).sendMessage(msg);
        }
        MallItemDetailActivity.setLoadThread(activity, null);
    }
}
