/*
 * Passes an engine message on to VaccineActivity.onVaccineMessage only when its data has
 * "vacc_call_back" set to true; a missing flag reads as false, so such messages are dropped.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class VaccineCallbackMessageListener implements OnMessageListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineCallbackMessageListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        if (message.getData().getBoolean("vacc_call_back", false)) {
            VaccineActivity.onVaccineMessage(this.vaccineActivity, message);
        }
    }
}
