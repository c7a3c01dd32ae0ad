/*
 * Refreshes VaccineActivity's vaccine list through refreshVaccineList with false and true whenever
 * an engine message arrives while the activity is not paused; messages during a pause cause no
 * refresh.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class VaccineMessageListener implements OnMessageListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineMessageListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        if (!VaccineActivity.isPaused(this.vaccineActivity)) {
            VaccineActivity.isMessageOK(message);
            VaccineActivity.refreshVaccineList(this.vaccineActivity, false, true);
        }
    }
}
