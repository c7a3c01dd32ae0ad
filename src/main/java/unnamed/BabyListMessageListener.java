/*
 * Receives a list of babies on the message looper and asks the baby manager to refresh each baby's
 * relative list when the manager's check says it should.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BabyMgr;

import java.util.List;

public class BabyListMessageListener implements BTMessageLooper.OnMessageListener {
    final BabyMgr manager;

    public BabyListMessageListener(BabyMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message msg) {
        List<BabyData> list = (List<BabyData>)msg.obj;
        // A null or empty list does nothing.
        if (list == null || list.size() <= 0) {
            return;
        }
        for(int i = 0; i < list.size(); i++) {
            BabyData baby = list.get(i);
            if (BabyMgr.shouldRefreshRelatives(manager, baby)) {
                // The second argument is passed as true for every refresh started here.
                manager.refreshRelativeList(baby.getBID(), true);
            }
        }
    }
}
