/*
 * Handles the reply to a hot search key request. Whatever the outcome, it resets the activity
 * state to 0 and refreshes the toggle icon with false. Only for a successful message whose type is
 * 4 does it reload the hot keys from the mall manager, store them in the activity and display
 * them. If the response also carries a non-empty default key, that key becomes the search box
 * hint.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.library.api.LibSearchKeyListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

import java.util.List;

public class CrazyBuySearchKeysListener implements BTMessageLooper.OnMessageListener {

    final MallCrazyBuySearchActivity activity;

    public CrazyBuySearchKeysListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        MallCrazyBuySearchActivity.changeState(activity, 0);

        Bundle bundle = message.getData();
        // A missing type reads as -1, which never passes the type check below.
        int type = bundle.getInt("type", -1);

        if (MallCrazyBuySearchActivity.isMessageOK(message) && (type == 4)) {
            List<LibSearchKey> keys = null;
            BTEngine engine = BTEngine.singleton();
            // The keys come from the mall manager rather than from the message object. The message
            // object is read only for the default key.
            keys = engine.getMallMgr().getSaleSearchHotKeys();
            MallCrazyBuySearchActivity.setHotKeys(activity, keys);
            MallCrazyBuySearchActivity.updateHotKeys(activity, MallCrazyBuySearchActivity.getHotKeys(activity));

            LibSearchKeyListRes res = (LibSearchKeyListRes) message.obj;
            if ((res != null) && !TextUtils.isEmpty(res.getDefaultKey())) {
                if (MallCrazyBuySearchActivity.getSearchEdit(activity) != null)
                    MallCrazyBuySearchActivity.getSearchEdit(activity).setHint(res.getDefaultKey());
            }
        }

        MallCrazyBuySearchActivity.refreshToggleIcon(activity, false);
    }
}
