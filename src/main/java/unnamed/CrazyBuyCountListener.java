/*
 * Handles the goods-count reply. For a successful message it reads the count from the
 * MallGoodsCountRes in msg.obj and passes it to the activity's card tip update. A failed message
 * changes nothing.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallGoodsCountRes;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

public class CrazyBuyCountListener implements BTMessageLooper.OnMessageListener {

    final MallCrazyBuyActivity activity;

    public CrazyBuyCountListener(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (MallCrazyBuyActivity.isMessageOK(msg)) {
            Object ret = msg.obj;
            // A null result or a null count falls back to 0, so the tip is still updated. For
            // example, a reply with no count shows 0.
            int count = 0;
            if (ret != null) {
                MallGoodsCountRes res = (MallGoodsCountRes) ret;
                Integer retCount = res.getCount();
                if (retCount != null) {
                    count = retCount;
                }
            }
            MallCrazyBuyActivity.callUpdateCardTip(this.activity, count);
        }
    }
}
