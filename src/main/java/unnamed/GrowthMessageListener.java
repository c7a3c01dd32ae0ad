/*
 * Reacts to looper messages by asking GrowthMgr to refresh growth lists for babies that are not
 * pregnancies. A message whose what is 100 carries one baby id. Any other message carries a list
 * of babies, and of those only the ones that checkGrowthChanged flags are refreshed.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class GrowthMessageListener implements BTMessageLooper.OnMessageListener {

    final GrowthMgr growthMgr;

    public GrowthMessageListener(GrowthMgr growthMgr) {
        this.growthMgr = growthMgr;
    }

    @Override
    public void onMessage(Message msg) {
        // For what values other than 100, msg.obj is cast to a List of BabyData without a check.
        // For 100 it must be a non-null Long, because it is unboxed.
        if (msg.what != 100) {
            // 消息携带宝宝列表
            List<BabyData> babyList = (List<BabyData>) msg.obj;
            if (babyList != null && babyList.size() > 0) {
                for (int i = 0; i < babyList.size(); i++) {
                    BabyData baby = babyList.get(i);
                    // Babies that are pregnancies are skipped before checkGrowthChanged is asked.
                    if (!Utils.isPregnancy(baby) && GrowthMgr.checkGrowthChanged(growthMgr, baby)) {
                        growthMgr.refreshGrowthList(baby.getBID(), 0L, 100, true);
                    }
                }
            }
        } else {
            // 消息携带单个宝宝ID
            long babyId = (Long) msg.obj;
            if (!Utils.isPregnancy(babyId)) {
                growthMgr.refreshGrowthList((Long) msg.obj, 0L, 100, true);
            }
        }
    }
}
