/*
 * Looper message callback that ignores the message's content and status and asks the crazy buy
 * activity to update its special list.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

public class CrazyBuyReloadListener implements BTMessageLooper.OnMessageListener {

    final MallCrazyBuyActivity activity;

    public CrazyBuyReloadListener(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        MallCrazyBuyActivity.callUpdateSpecialList(activity);
    }
}
