/*
 * Handles a relative-list reply for RelativeSelectListActivity, but only when the screen came from
 * the secret tip or from care; otherwise the message is ignored. On success it reads the baby's
 * relatives and baby record from BabyMgr, updates care visibility, and filters the list by the
 * baby's creator for care or by the activity owner id for the secret tip.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.BabyMgr;

import java.util.List;

public class RelativeSelectListLoadListener implements OnMessageListener {

    final RelativeSelectListActivity activity;

    public RelativeSelectListLoadListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        if ((RelativeSelectListActivity.isFromSecretTip(this.activity)) || (RelativeSelectListActivity.isFromCare(this.activity))) {
            List<Relative> reList = null;
            long relationId = 0;
            BabyData baby = null;
            // The footer state is set to 0 before the result is checked, so a failed reply still
            // resets the footer but applies no filter.
            RelativeSelectListActivity.callSetFooterState(this.activity, 0);
            if (RelativeSelectListActivity.isMessageOK(msg)) {
                BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
                reList=babyMgr.getRelativeList(RelativeSelectListActivity.getBabyId(this.activity));
                baby = babyMgr.getBaby(RelativeSelectListActivity.getBabyId(this.activity));
                if(baby != null)
                {
                 if(baby.getCreator()!=null)
                 {
                     // relationId stays 0 when the baby or its creator is null, and the care
                     // filter then receives 0.
                     relationId=baby.getCreator();
                 }
                 RelativeSelectListActivity.setCareVisible(this.activity, baby.getpCareVisible());
                }
           if (RelativeSelectListActivity.isFromCare(this.activity)){
               RelativeSelectListActivity.callApplyRelativeFilter(this.activity, reList, relationId);
          }else{

              RelativeSelectListActivity.callApplyRelativeUidFilter(this.activity, reList, RelativeSelectListActivity.getActivityOwnerId(this.activity));
          }

         }

        }

    }

}
